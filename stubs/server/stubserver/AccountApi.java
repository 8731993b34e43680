/* Part of the stand-in for the app's server (see StubServer): the account, profile, company card and company products endpoints. */
package stubserver;

class AccountApi {

    static void install(StubServer stub) {
    }
}
