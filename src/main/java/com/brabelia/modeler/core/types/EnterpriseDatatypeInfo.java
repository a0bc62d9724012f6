package com.brabelia.modeler.core.types;

import org.eclipse.xsd.XSDSimpleTypeDefinition;

import com.brabelia.modeler.core.ModelerCore;

/**
 * The enterprise datatype information of an XSD simple type: the Java type its values have at run time, and whether types
 * derived from it keep that runtime type. It is kept as tags in the type's <code>xs:appinfo</code> whose source is
 * {@link #SOURCE}.
 */
public class EnterpriseDatatypeInfo {

    /** The source of the <code>xs:appinfo</code> that holds the information. */
    public static final String SOURCE = "http://www.brabelia.com/metamodels/EnterpriseDatatypeInfo"; //$NON-NLS-1$
    /** The tag holding the runtime type's Java class name. */
    public static final String RUNTIME_TYPE = "runtimeType"; //$NON-NLS-1$
    /** The tag holding "true" or "false". */
    public static final String RUNTIME_TYPE_FIXED = "runtimeTypeFixed"; //$NON-NLS-1$

    private String runtimeType;
    private Boolean runtimeTypeFixed;

    public String getRuntimeType() {
        return runtimeType;
    }

    public void setRuntimeType( String runtimeType ) {
        this.runtimeType = runtimeType;
    }

    public Boolean getRuntimeTypeFixed() {
        return runtimeTypeFixed;
    }

    public void setRuntimeTypeFixed( Boolean runtimeTypeFixed ) {
        this.runtimeTypeFixed = runtimeTypeFixed;
    }

    /**
     * Gives the values not set yet their defaults for the type: the runtime type of the built-in datatype the type derives
     * from (<code>java.lang.String</code> when there is none), and not fixed.
     */
    public void fillWithDefaultValues( XSDSimpleTypeDefinition type ) {
        if (runtimeType == null) {
            DatatypeManager manager = ModelerCore.getWorkspaceDatatypeManager();
            XSDSimpleTypeDefinition builtIn = manager.getDatatypeForXsdType( type );
            runtimeType = (builtIn == null) ? null : manager.getRuntimeTypeName( builtIn );
            if (runtimeType == null) runtimeType = String.class.getName();
        }
        if (runtimeTypeFixed == null) runtimeTypeFixed = Boolean.FALSE;
    }
}
