package file.viewer.appcompany.other;

import file.viewer.appcompany.model.GSFile;

import java.util.ArrayList;

/**
 * Holds the document list of the last media scan, shared by the folder and file fragments.
 */
public class MusicPreferance {
    public static ArrayList<GSFile> arrayListAllFiles = new ArrayList<>();
}
