/* Stand-in for Share2 (gdut.bsx.share2, not served by any registry): only the members this app calls. */
package gdut.bsx.share2;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares text through the system chooser ("send to" sheet).
 */
public class Share2 {

    private final Activity activity;
    private final String contentType;
    private final String textContent;

    private Share2(Builder builder) {
        this.activity = builder.activity;
        this.contentType = builder.contentType;
        this.textContent = builder.textContent;
    }

    /**
     * Opens the system chooser with an ACTION_SEND intent of the built type and text.
     */
    public void shareBySystem() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType(contentType);
        send.putExtra(Intent.EXTRA_TEXT, textContent);
        activity.startActivity(Intent.createChooser(send, null));
    }

    public static class Builder {

        private final Activity activity;
        private String contentType;
        private String textContent;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /** MIME type of the shared content, e.g. "text/plain". */
        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        /** Text to share; null is accepted (the extra is then null). */
        public Builder setTextContent(String textContent) {
            this.textContent = textContent;
            return this;
        }

        public Share2 build() {
            return new Share2(this);
        }
    }
}
