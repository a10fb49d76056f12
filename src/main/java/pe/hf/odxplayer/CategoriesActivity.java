package pe.hf.odxplayer;

/** Shared state of the categories screen; the screen itself is not part of this project. */
public class CategoriesActivity {
    /**
     * Static, so one value for the whole process; false until set.
     */
    public static boolean reloadRequired;
}
