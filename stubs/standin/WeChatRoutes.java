// Stand-in server routes for WeChat OAuth and WeChat Pay.
package standin;

import com.sun.net.httpserver.HttpServer;

class WeChatRoutes {
    static void register(HttpServer server) {
    }
}
