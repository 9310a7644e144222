// Stand-in server routes for Baidu image processing, object storage and the Aliyun vision calls.
package standin;

import com.sun.net.httpserver.HttpServer;

class ImageRoutes {
    static void register(HttpServer server) {
    }
}
