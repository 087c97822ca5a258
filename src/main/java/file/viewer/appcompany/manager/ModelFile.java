/*
 * Holds one row of a file listing: name, path, folder flag, size, type, modification date, item
 * count, selection state and a read/write text. The static comparators order rows by name, size,
 * type or date, each ascending or descending. Each getter returns the same shared instance.
 * compareTo reports every pair as equal, so a stable sort by natural order keeps the order the
 * rows already have.
 */
package file.viewer.appcompany.manager;

import java.util.Comparator;
import java.util.Date;

public class ModelFile implements Comparable<ModelFile>{
    String fileName;
    String filePath;
    boolean folder;
    int drawable;
    String fileType;
    long size;
    Date dateModified;
    int items;
    boolean selected;
    /**
     * Not set by the constructor; it stays null until setReadableWritable is called.
     */
    String readableWritable;

    public ModelFile(String fileName, String filePath, boolean folder, int drawable, String fileType, long size, Date dateModified, int items, boolean selected) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.folder = folder;
        this.drawable = drawable;
        this.fileType = fileType;
        this.size = size;
        this.dateModified = dateModified;
        this.items = items;
        this.selected = selected;
    }

    public String getReadableWritable() {
        return readableWritable;
    }

    public void setReadableWritable(String readableWritable) {
        this.readableWritable = readableWritable;
    }

    /**
     * Size can change after construction, and the size comparators read the value current at sort
     * time.
     */
    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public int compareTo(ModelFile o) {
        // Any two rows compare as equal here.
        return 0;
    }


    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isFolder() {
        return folder;
    }

    public boolean isSeleted() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getDrawable() {
        return drawable;
    }

    public int getItems() {
        return items;
    }

    public String getFileType() {
        return fileType;
    }

    public long getSize() {
        return size;
    }

    public Date getDateModified() {
        return dateModified;
    }

    /**
     * Ignores case by upper-casing both names first. For example, "apple" comes before "Banana"; a
     * plain comparison would put "Banana" first, because 'B' (66) is less than 'a' (97). A null
     * name throws.
     */
    public static Comparator<ModelFile> AppNameAscendComparator = new Comparator<ModelFile>() {
        public int compare(ModelFile file1, ModelFile file2) {
            String appName1 = file1.getFileName().toUpperCase();
            String appName2 = file2.getFileName().toUpperCase();
            return appName1.compareTo(appName2);
        }
    };

    /**
     * The fields are public and not final, so reassigning one changes what its getter returns.
     */
    public static Comparator<ModelFile> getAppNameAscendComparator() {
        return AppNameAscendComparator;
    }

    public static Comparator<ModelFile> AppNameDescendComparator = new Comparator<ModelFile>() {
        @Override
        public int compare(ModelFile file1, ModelFile file2) {
            String appName1 = file1.getFileName().toUpperCase();
            String appName2 = file2.getFileName().toUpperCase();
            // The arguments are swapped, which reverses the order and gives Z to A, ignoring case.
            return appName2.compareTo(appName1);
        }
    };

    public static Comparator<ModelFile> getAppNameDecendComparator() {
        return AppNameDescendComparator;
    }

    public static Comparator<ModelFile> AppSizeAscendComparator = new Comparator<ModelFile>() {

        @Override
        public int compare(ModelFile file1, ModelFile file2) {
            // Long.compare cannot overflow, unlike subtracting two sizes. For example, 5 and 12
            // give a negative result, so the smaller file comes first.
            return Long.compare(file1.getSize(), file2.getSize());
        }
    };

    public static Comparator<ModelFile> getAppSizeAscendComparator() {
        return AppSizeAscendComparator;
    }

    public static Comparator<ModelFile> AppSizeDecendComparator = new Comparator<ModelFile>() {

        @Override
        public int compare(ModelFile file1, ModelFile file2) {
            // Largest file first.
            return Long.compare(file2.getSize(), file1.getSize());
        }
    };

    public static Comparator<ModelFile> getAppSizeDecendComparator() {
        return AppSizeDecendComparator;
    }

    public static Comparator<ModelFile> AppTypeAscendComparator = new Comparator<ModelFile>() {
        @Override
        public int compare(ModelFile file1, ModelFile file2) {
            String type1 = file1.getFileType();
            String type2 = file2.getFileType();
            // Types are compared with case, unlike names, and a null type throws.
            return type1.compareTo(type2);
        }
    };

    public static Comparator<ModelFile> getAppTypeAscendComparator() {
        return AppTypeAscendComparator;
    }

    public static Comparator<ModelFile> AppTypeDecendComparator = new Comparator<ModelFile>() {
        @Override
        public int compare(ModelFile file1, ModelFile file2) {
            String type1 = file1.getFileType();
            String type2 = file2.getFileType();
            // The reverse order of the ascending type comparator.
            return type2.compareTo(type1);
        }
    };

    public static Comparator<ModelFile> getAppTypeDecendComparator() {
        return AppTypeDecendComparator;
    }

    public static Comparator<ModelFile> AppDateModifiedAscendComparator = new Comparator<ModelFile>() {
        public int compare(ModelFile file1, ModelFile file2) {
            // Dates compare by their millisecond time, oldest first; a null date throws.
            return (file1.getDateModified()).compareTo(file2.getDateModified());
        }
    };

    public static Comparator<ModelFile> getAppLastModifiedAscendComparator() {
        return AppDateModifiedAscendComparator;
    }

    public static Comparator<ModelFile> AppDateModifiedDecendComparator = new Comparator<ModelFile>() {
        public int compare(ModelFile file1, ModelFile file2) {
            // Newest first.
            return (file2.getDateModified()).compareTo(file1.getDateModified());
        }
    };

    public static Comparator<ModelFile> getAppLastModifiedDecendComparator() {
        return AppDateModifiedDecendComparator;
    }
}
