package file.viewer.appcompany.model;

import java.io.Serializable;

/**
 * A folder of documents: its title, its path (or a marker such as "KING007" for all documents)
 * and how many documents it holds. Passed to FileViewFragment11 in its arguments.
 */
public class GSFolder implements Serializable {
    private String title;
    private String path;
    private int numberOfSongs;

    public GSFolder(String title, String path, int numberOfSongs) {
        this.title = title;
        this.path = path;
        this.numberOfSongs = numberOfSongs;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public int getNumberOfSongs() {
        return numberOfSongs;
    }

    public void setNumberOfSongs(int numberOfSongs) {
        this.numberOfSongs = numberOfSongs;
    }
}
