/* Part of the stand-in for the app's server (see StubServer): the advertising assistant's endpoints: promoted articles, statistics and the staff ranking. */
package stubserver;

class AdvertiseApi {

    static void install(StubServer stub) {
    }
}
