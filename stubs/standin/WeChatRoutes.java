// Stand-in server routes for WeChat OAuth (access token, user info).
package standin;

import com.sun.net.httpserver.HttpServer;

class WeChatRoutes {
    static void register(HttpServer server) {
    }
}
