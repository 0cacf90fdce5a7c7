/*
 * Comparator that sorts files newest first by delegating to PhoneCam.compareByDate.
 */
package my.ixmefen.game.cef;

import java.io.File;
import java.util.Comparator;

public final class FileNewestFirstComparator implements Comparator<File> {

	public FileNewestFirstComparator() {
	}

	@Override
	public int compare(File a, File b) {
		return PhoneCam.compareByDate(a, b);
	}
}
