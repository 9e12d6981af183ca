/*
 * Holds the save folder name and a mutable static list of creation paths that screens share.
 */
package constants;

import java.util.ArrayList;

public class AppConstants {

    // The folder under external storage where edited pictures are saved and listed
    public static final String FOLDER_NAME = "PhotoBlender/";

    // Paths of the saved pictures that My creations shows
    public static ArrayList<String> creationPaths = new ArrayList<>();
}
