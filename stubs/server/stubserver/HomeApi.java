/* Part of the stand-in for the app's server (see StubServer): the home endpoints: channels, news, banners, regions, search, comments, sharing and the implant page. */
package stubserver;

class HomeApi {

    static void install(StubServer stub) {
    }
}
