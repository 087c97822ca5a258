/*
 * Abstract fragment base that lists the refresh, view, back, path, search and new-folder
 * operations each subclass must implement; changeDiretory does nothing unless a subclass overrides
 * it.
 */
package file.viewer.appcompany.manager;

import androidx.fragment.app.Fragment;

import java.io.File;

public abstract class BaseFragment extends Fragment {

    public abstract void refresh();

    public abstract void changeBottomTool();

    public abstract void view();

    public abstract void myBackPressed();

    public abstract void changeTopButtonPath();

    public abstract void search(String query);

    public abstract void createNewFolder();

    public void changeDiretory(File file) {

    }
}
