package file.viewer.appcompany.model;

import java.io.Serializable;

/**
 * A folder of documents: its title, its path (or a marker such as "KING007" for all documents)
 * and how many documents it holds. Passed to FileViewFragment11 in its arguments.
 */
public class GSFolder implements Serializable {
    private String title;
    private String path;
    private int numberOfFiles;

    public GSFolder(String title, String path, int numberOfFiles) {
        this.title = title;
        this.path = path;
        this.numberOfFiles = numberOfFiles;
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

    public int getNumberOfFiles() {
        return numberOfFiles;
    }

    public void setNumberOfFiles(int numberOfFiles) {
        this.numberOfFiles = numberOfFiles;
    }
}
