package com.brabelia.internal.bridges;

import MITI.bridges.MIRBridgeRunner;
import MITI.sdk.MIRModel;

import com.brabelia.bridges.BridgeConstants;
import com.brabelia.bridges.api.Bridge;
import com.brabelia.bridges.log.BridgeLoggingAdapter;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The Bridge that runs the import libraries of the MITI bridge runner.
 */
public class BridgeImpl implements Bridge, BridgeConstants {

    private final BridgeLoggingAdapter loggingAdapter;

    private String importLibraryName;

    private String exportLibraryName;

    /**
     * The options of each library, read once from the runner's description so that their saved values are kept.
     */
    private final Map optionsByLibrary = new HashMap();

    /**
     * The option values passed to the conversion.
     */
    private final Map importOptions = new LinkedHashMap();

    private final Collection udps = new ArrayList();

    private File tempFile;

    public BridgeImpl( BridgeLoggingAdapter loggingAdapter ) {
        this.loggingAdapter = loggingAdapter;
    }

    public BridgeLoggingAdapter getLoggingAdapter() {
        return this.loggingAdapter;
    }

    public Collection getUdps() {
        return this.udps;
    }

    public void addUdp( BridgeOption udp ) {
        this.udps.add( udp );
    }

    public String getImportLibraryName() {
        return this.importLibraryName;
    }

    public void setImportLibraryName( String libraryName ) {
        this.importLibraryName = libraryName;
    }

    public void setExportLibraryName( String libraryName ) {
        this.exportLibraryName = libraryName;
    }

    /**
     * Returns the parameters of the import or export library as BridgeOptions, read from the runner's description of the library.
     * A library the runner does not know has no options; the runner's error response is logged.
     */
    public Collection getBridgeOptions( boolean importOptions ) {
        String library = importOptions ? this.importLibraryName : this.exportLibraryName;
        if (library == null) return Collections.EMPTY_LIST;
        List options = (List)this.optionsByLibrary.get( library );
        if (options == null) {
            options = readOptions( MIRBridgeRunner.describeBridge( library ) );
            this.optionsByLibrary.put( library, options );
        }
        return options;
    }

    public void addImportOption( String name,
                                 String value ) {
        this.importOptions.put( name, value );
    }

    /**
     * @return the option values passed to the conversion, by option name (unmodifiable)
     */
    public Map getImportOptions() {
        return Collections.unmodifiableMap( this.importOptions );
    }

    public boolean isCurrentlyExecutable() {
        return this.importLibraryName != null && MIRBridgeRunner.isAvailable( this.importLibraryName );
    }

    /**
     * Runs the runner's conversion of the source model with the import options, the source model being the value of the library's
     * FILE option. The runner's messages are logged through the logging adapter.
     * 
     * @return the converted model, or <code>null</code> if the conversion failed
     */
    public MIRModel executeConversion( String sourceModelName ) {
        try {
            this.tempFile = File.createTempFile( "bridge", ".mir" ); //$NON-NLS-1$ //$NON-NLS-2$
        } catch (IOException e) {
            this.loggingAdapter.log( e.getMessage(), MIRBridgeRunner.ERROR );
            return null;
        }
        this.tempFile.deleteOnExit();
        Map options = new LinkedHashMap( this.importOptions );
        for (Iterator iter = getBridgeOptions( true ).iterator(); iter.hasNext();) {
            BridgeOption option = (BridgeOption)iter.next();
            if (OPT_DT_FILE.equals( option.getType() )) options.put( option.getName(), sourceModelName );
        }
        return MIRBridgeRunner.convert( this.importLibraryName, options, new File( sourceModelName ), this.tempFile, this.loggingAdapter::log );
    }

    public File getTempFile() {
        return this.tempFile;
    }

    private List readOptions( String description ) {
        List options = new ArrayList();
        Element root;
        try {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse( new InputSource( new StringReader( description ) ) ).getDocumentElement();
        } catch (Exception e) {
            this.loggingAdapter.log( e.getMessage(), MIRBridgeRunner.ERROR );
            return options;
        }
        if (ERROR.equals( root.getTagName() )) {
            this.loggingAdapter.log( root.getTextContent().trim(), MIRBridgeRunner.ERROR );
            return options;
        }
        NodeList parameters = root.getElementsByTagName( OPTIONS );
        for (int i = 0; i < parameters.getLength(); i++) {
            Element parameter = (Element)parameters.item( i );
            NodeList allowed = parameter.getElementsByTagName( OPT_ALLOWED_VALS );
            String[] allowedValues = new String[allowed.getLength()];
            for (int j = 0; j < allowedValues.length; j++) {
                allowedValues[j] = allowed.item( j ).getTextContent();
            }
            NodeList defaultValue = parameter.getElementsByTagName( OPT_DEFAULT_VAL );
            options.add( new BridgeOption( parameter.getAttribute( OPT_ID ),
                                           parameter.getAttribute( OPT_TYPE ),
                                           allowedValues,
                                           (defaultValue.getLength() == 0) ? null : defaultValue.item( 0 ).getTextContent() ) );
        }
        return options;
    }
}
