/*
 * STAND-IN: this class stands in for the Metabase repository server, which is not part of this code base. It is an in-process
 * store kept on disk under the directory that the system property metabase.repository.dir names (by default a folder
 * "metabase" under java.io.tmpdir): the content of each item is a file below "store", the lock holders are kept in
 * "locks.properties". Paths are repository paths such as "/Proj/models/A.xmi"; "/" is the root.
 */
package com.brabelia.metabase.server;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Properties;
import java.util.stream.Stream;

/**
 * Folders and items of the Metabase repository by repository path, and the user who holds each item's lock.
 */
public class MetabaseServer {

    /** The system property naming the directory the repository is kept under. */
    public static final String DIR_PROPERTY = "metabase.repository.dir"; //$NON-NLS-1$

    private final File store;
    private final File locksFile;

    /**
     * Opens the repository kept under the directory that {@link #DIR_PROPERTY} names, creating it when absent.
     */
    public MetabaseServer() {
        File dir = new File( System.getProperty( DIR_PROPERTY, new File( System.getProperty( "java.io.tmpdir" ), "metabase" ).getPath() ) ); //$NON-NLS-1$ //$NON-NLS-2$
        this.store = new File( dir, "store" ); //$NON-NLS-1$
        this.locksFile = new File( dir, "locks.properties" ); //$NON-NLS-1$
        this.store.mkdirs();
    }

    /**
     * @return the paths of the folders and items the folder at the given path holds, sorted
     */
    public String[] list( String folderPath ) throws IOException {
        String[] names = existing( folderPath ).list();
        if (names == null) {
            throw new IOException( "Not a folder in the Metabase: " + folderPath ); //$NON-NLS-1$
        }
        Arrays.sort( names );
        String prefix = folderPath.endsWith( "/" ) ? folderPath : folderPath + '/'; //$NON-NLS-1$
        for (int i = 0; i < names.length; i++) {
            names[i] = prefix + names[i];
        }
        return names;
    }

    /**
     * @return <code>true</code> if the path names a folder, <code>false</code> if it names an item
     */
    public boolean isFolder( String path ) throws IOException {
        return existing( path ).isDirectory();
    }

    /**
     * @return the user holding the lock of the item at the given path, or <code>null</code> when it is not locked
     */
    public String getLockHolder( String path ) throws IOException {
        existing( path );
        return loadLocks().getProperty( path );
    }

    /**
     * Removes the item, or the folder with all it holds, at the given path, and their locks.
     */
    public void remove( String path ) throws IOException {
        File file = existing( path );
        try (Stream<java.nio.file.Path> walk = Files.walk( file.toPath() )) {
            Iterator<java.nio.file.Path> it = walk.sorted( Comparator.reverseOrder() ).iterator();
            while (it.hasNext()) {
                Files.delete( it.next() );
            }
        }
        Properties locks = loadLocks();
        locks.keySet().removeIf( key -> key.equals( path ) || ((String)key).startsWith( path + '/' ) );
        storeLocks( locks );
    }

    /**
     * Adds (or replaces) the item at the given path with the given content, creating the folders above it.
     */
    public void addItem( String path,
                         byte[] content ) throws IOException {
        File file = file( path );
        file.getParentFile().mkdirs();
        Files.write( file.toPath(), content );
    }

    /**
     * Checks the item at the given path out to the given user.
     * 
     * @throws IOException
     *             if the path names no item or another user holds its lock
     */
    public void lock( String path,
                      String user ) throws IOException {
        if (isFolder( path )) {
            throw new IOException( "Only items can be locked: " + path ); //$NON-NLS-1$
        }
        Properties locks = loadLocks();
        String holder = locks.getProperty( path );
        if (holder != null && !holder.equals( user )) {
            throw new IOException( path + " is locked by " + holder ); //$NON-NLS-1$
        }
        locks.setProperty( path, user );
        storeLocks( locks );
    }

    /**
     * Releases the lock of the item at the given path.
     */
    public void unlock( String path ) throws IOException {
        existing( path );
        Properties locks = loadLocks();
        locks.remove( path );
        storeLocks( locks );
    }

    private File file( String path ) {
        return new File( store, path );
    }

    private File existing( String path ) throws IOException {
        File file = file( path );
        if (!file.exists()) {
            throw new FileNotFoundException( "Not in the Metabase: " + path ); //$NON-NLS-1$
        }
        return file;
    }

    private Properties loadLocks() throws IOException {
        Properties locks = new Properties();
        if (locksFile.exists()) {
            try (InputStream in = Files.newInputStream( locksFile.toPath() )) {
                locks.load( in );
            }
        }
        return locks;
    }

    private void storeLocks( Properties locks ) throws IOException {
        try (OutputStream out = Files.newOutputStream( locksFile.toPath() )) {
            locks.store( out, null );
        }
    }
}
