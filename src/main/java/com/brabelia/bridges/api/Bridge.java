package com.brabelia.bridges.api;

import MITI.sdk.MIRModel;

import com.brabelia.internal.bridges.BridgeOption;

import java.io.File;
import java.util.Collection;

/**
 * A Bridge converts a model of an external data modelling tool into a MIR model, through the import library named
 * for that tool, with the import options the user chose.
 */
public interface Bridge {

    /**
     * @return the user-defined properties ({@link BridgeOption}s) recorded with the imported models
     */
    Collection getUdps();

    void addUdp( BridgeOption udp );

    String getImportLibraryName();

    void setImportLibraryName( String libraryName );

    void setExportLibraryName( String libraryName );

    /**
     * @param importOptions
     *            <code>true</code> for the options of the import library, <code>false</code> for those of the export
     *            library
     * @return the {@link BridgeOption}s of the library's parameters
     */
    Collection getBridgeOptions( boolean importOptions );

    /**
     * Sets the value of an import option for the next conversion.
     */
    void addImportOption( String name,
                          String value );

    /**
     * @return <code>true</code> if the import library can run now
     */
    boolean isCurrentlyExecutable();

    /**
     * Converts the source model file.
     * 
     * @return the MIR model, or <code>null</code> if the conversion produced none
     */
    MIRModel executeConversion( String sourceModelName );

    /**
     * @return the temporary file that the last conversion wrote its MIR model to
     */
    File getTempFile();
}
