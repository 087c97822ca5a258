package file.viewer.appcompany.other;

import androidx.core.content.FileProvider;

/**
 * The FileProvider for "com.doc.viewer.provider". FileProvider 1.1.0 reads its paths under the
 * provider's whole authorities string, so each authority needs a provider class of its own.
 */
public class DocFileProvider extends FileProvider {
}
