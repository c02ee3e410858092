package androidx.core.content;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Stand-in for androidx's FileProvider: gives the content URI of a file under one of the roots
 * that the provider of the given authority lists in its android.support.FILE_PROVIDER_PATHS.
 */
public class FileProvider {
	public static Uri getUriForFile(Context context, String authority, File file) {
		PackageManager pm = context.getPackageManager();
		ProviderInfo info = pm.resolveContentProvider(authority, PackageManager.GET_META_DATA);
		try (XmlResourceParser xml = info.loadXmlMetaData(pm, "android.support.FILE_PROVIDER_PATHS")) {
			String path = file.getCanonicalPath();
			for (int type = xml.next(); type != XmlPullParser.END_DOCUMENT; type = xml.next()) {
				File base = type == XmlPullParser.START_TAG ? root(context, xml.getName()) : null;
				if (base == null) continue;
				String rootPath = new File(base, xml.getAttributeValue(null, "path")).getCanonicalPath();
				if (path.startsWith(rootPath + File.separator)) {
					return new Uri.Builder().scheme("content").authority(authority)
							.appendPath(xml.getAttributeValue(null, "name"))
							.appendEncodedPath(Uri.encode(path.substring(rootPath.length() + 1), "/")).build();
				}
			}
		} catch (IOException | XmlPullParserException e) {
			throw new IllegalArgumentException(e);
		}
		throw new IllegalArgumentException("Failed to find configured root that contains " + file);
	}

	/**
	 * Only these four tags give a root here; androidx's FileProvider also maps root-path,
	 * external-path and external-media-path, which this stub skips as if unlisted.
	 */
	private static File root(Context context, String tag) {
		switch (tag) {
			case "files-path": return context.getFilesDir();
			case "cache-path": return context.getCacheDir();
			case "external-files-path": return context.getExternalFilesDir(null);
			case "external-cache-path": return context.getExternalCacheDir();
			default: return null;
		}
	}
}
