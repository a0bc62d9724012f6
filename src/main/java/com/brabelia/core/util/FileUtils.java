package com.brabelia.core.util;

/**
 * File name helpers.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Returns the file name without its last extension: "Orders.dat" gives "Orders", a name without a dot is returned as given.
     */
    public static String getFilenameWithoutExtension( String fileName ) {
        int dot = fileName.lastIndexOf( '.' );
        return (dot < 0) ? fileName : fileName.substring( 0, dot );
    }
}
