/*
 * A plain holder filled field by field through setters, with no checks, so any field left unset
 * reads as 0 or null.
 */
package file.viewer.appcompany.model;

/**
 * One document found by the media scan or read back from the recent-files table.
 */
public class GSFile {
    /**
     * Stays 0 until setId is called, so an unset id cannot be told apart from a real id of 0.
     */
    private int id;
    private String title;
    private String display_name;
    private String path;
    private String extension;
    private long size;
    /**
     * The two dates are plain long values, and no unit is fixed here.
     */
    private long date_added;
    private long date_view;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDate_added() {
        return date_added;
    }

    public void setDate_added(long date_added) {
        this.date_added = date_added;
    }

    public void setDate_view(long date_view) {
        this.date_view = date_view;
    }
}
