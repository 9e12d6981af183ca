// Stand-in for the push-notification SDK: there is no push server here, so start() only keeps
// the chosen settings.
package notification;

import android.content.Context;

public class NotificationSdk {

    public enum DisplayType { Notification }

    public static Builder builder(Context context) {
        return new Builder();
    }

    public static class Builder {
        public boolean logging, autoPrompt, inAppAlerts, started;
        public DisplayType displayType;

        public Builder setLogging(boolean logging) {
            this.logging = logging;
            return this;
        }

        public Builder setDisplayType(DisplayType displayType) {
            this.displayType = displayType;
            return this;
        }

        public Builder setAutoPrompt(boolean autoPrompt) {
            this.autoPrompt = autoPrompt;
            return this;
        }

        public Builder setInAppAlerts(boolean inAppAlerts) {
            this.inAppAlerts = inAppAlerts;
            return this;
        }

        public void start() {
            started = true;
        }
    }
}
