// Stand-in for the ad-mediation SDK's error (see ads.AdManager).
package errors;

public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
