/*
 * Groups a folder's pictures under the folder name and offers eight orderings for sorting a list
 * of folders: by name ignoring case, by type, by size and by modified date, each both ways. The
 * name and date orderings use the folder's own fields, while type and size defer to ModelFile's
 * comparators applied to each folder's first image. The constructor keeps the given list by
 * reference, so later changes to it show through getList.
 */
package file.viewer.appcompany.manager;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * One folder of pictures: its name, its modified date and its images. The first image carries
 * the real size and type, so it stands for the folder when sorting by them.
 */
public class MyPictureModel {
    String key;
    Date dateModified;
    List<ModelFile> list;

    public MyPictureModel(String key, long size, Date dateModified, List<ModelFile> list) {
        this.key = key;
        this.dateModified = dateModified;
        this.list = list;
    }

    public String getKey() {
        return key;
    }

    public List<ModelFile> getList() {
        return list;
    }

    public static Comparator<MyPictureModel> AppNameAscendComparator = new Comparator<MyPictureModel>() {
        public int compare(MyPictureModel model1, MyPictureModel model2) {
            // Upper-casing both keys makes "beach" and "Beach" compare equal, which a stable sort
            // such as Collections.sort leaves in their former order; "b" also sorts after "A",
            // unlike with plain compareTo.
            return model1.getKey().toUpperCase().compareTo(model2.getKey().toUpperCase());
        }
    };

    public static Comparator<MyPictureModel> AppNameDescendComparator = new Comparator<MyPictureModel>() {
        public int compare(MyPictureModel model1, MyPictureModel model2) {
            // Swapping the arguments reverses the ascending order and keeps the case-insensitive
            // comparison.
            return model2.getKey().toUpperCase().compareTo(model1.getKey().toUpperCase());
        }
    };

    public static Comparator<MyPictureModel> AppTypeAscendComparator = new Comparator<MyPictureModel>() {
        public int compare(MyPictureModel model1, MyPictureModel model2) {
            // Each folder's list must hold at least one image here, because get(0) on an empty
            // list throws IndexOutOfBoundsException; the same holds for the size orderings below.
            return ModelFile.AppTypeAscendComparator.compare(model1.getList().get(0), model2.getList().get(0));
        }
    };

    public static Comparator<MyPictureModel> AppTypeDecendComparator = new Comparator<MyPictureModel>() {
        public int compare(MyPictureModel model1, MyPictureModel model2) {
            return ModelFile.AppTypeDecendComparator.compare(model1.getList().get(0), model2.getList().get(0));
        }
    };

    public static Comparator<MyPictureModel> AppSizeAscendComparator = new Comparator<MyPictureModel>() {
        public int compare(MyPictureModel model1, MyPictureModel model2) {
            return ModelFile.AppSizeAscendComparator.compare(model1.getList().get(0), model2.getList().get(0));
        }
    };

    public static Comparator<MyPictureModel> AppSizeDecendComparator = new Comparator<MyPictureModel>() {
        public int compare(MyPictureModel model1, MyPictureModel model2) {
            return ModelFile.AppSizeDecendComparator.compare(model1.getList().get(0), model2.getList().get(0));
        }
    };

    public static Comparator<MyPictureModel> AppDateModifiedAscendComparator = new Comparator<MyPictureModel>() {
        public int compare(MyPictureModel model1, MyPictureModel model2) {
            // dateModified must be non-null in both models, because Date.compareTo throws on null.
            return model1.dateModified.compareTo(model2.dateModified);
        }
    };

    public static Comparator<MyPictureModel> AppDateModifiedDecendComparator = new Comparator<MyPictureModel>() {
        public int compare(MyPictureModel model1, MyPictureModel model2) {
            // Sorts newest first, by the same argument swap as the descending name ordering.
            return model2.dateModified.compareTo(model1.dateModified);
        }
    };
}
