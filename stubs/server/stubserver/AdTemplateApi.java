/* Part of the stand-in for the app's server (see StubServer): the ad-template and material endpoints. */
package stubserver;

class AdTemplateApi {

    static void install(StubServer stub) {
    }
}
