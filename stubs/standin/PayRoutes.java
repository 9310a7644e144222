// Stand-in server routes for WeChat Pay (unified order, order query).
package standin;

import com.sun.net.httpserver.HttpServer;

class PayRoutes {
    static void register(HttpServer server) {
    }
}
