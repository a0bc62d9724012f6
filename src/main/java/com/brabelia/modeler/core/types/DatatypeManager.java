package com.brabelia.modeler.core.types;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ContentHandler;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.URIConverter;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.RootXMLContentHandlerImpl;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.util.XSDConstants;
import org.eclipse.xsd.util.XSDResourceFactoryImpl;

import com.brabelia.metamodels.xsd.XsdUtil;
import com.brabelia.modeler.core.ModelerCoreException;

/**
 * The built-in datatypes and what is known of XSD simple types. The built-in types are the simple types of the schema
 * <code>builtInDatatypes.xsd</code> shipped beside this class, whose URI {@link #BUILT_IN_DATATYPES_URI} (also its target
 * namespace) is mapped to that file once this class is loaded, so that models referring to the types load in any ResourceSet.
 */
public class DatatypeManager {

    /** The URI and the target namespace of the built-in datatypes. */
    public static final String BUILT_IN_DATATYPES_URI = "http://www.brabelia.com/metamodels/SimpleDatatypes-instance"; //$NON-NLS-1$

    private static final List NUMERIC_TYPES = Arrays.asList( new String[] {"decimal", "integer", "short", "float"} ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

    private static final String XSD_CONTENT_TYPE = "com.brabelia.xsd"; //$NON-NLS-1$

    static {
        URIConverter.URI_MAP.put( URI.createURI( BUILT_IN_DATATYPES_URI ),
                                  URI.createURI( DatatypeManager.class.getResource( "builtInDatatypes.xsd" ).toString() ) ); //$NON-NLS-1$
        // the URI has no file extension: its content tells that it is a schema
        ContentHandler.Registry.INSTANCE.put( ContentHandler.Registry.LOW_PRIORITY,
                                              new RootXMLContentHandlerImpl( XSD_CONTENT_TYPE, null, null,
                                                                             XSDConstants.SCHEMA_FOR_SCHEMA_URI_2001,
                                                                             new String[] {XSDConstants.SCHEMA_ELEMENT_TAG} ) );
        Resource.Factory.Registry.INSTANCE.getContentTypeToFactoryMap().put( XSD_CONTENT_TYPE, new XSDResourceFactoryImpl() );
    }

    private final Resource resource;

    /**
     * Loads the built-in datatypes into a ResourceSet of the manager's own.
     */
    public DatatypeManager() {
        resource = new ResourceSetImpl().getResource( URI.createURI( BUILT_IN_DATATYPES_URI ), true );
    }

    /**
     * Returns the built-in datatype with the given name.
     * 
     * @throws ModelerCoreException
     *             if there is no built-in datatype of that name
     */
    public XSDSimpleTypeDefinition getBuiltInDatatype( String name ) throws ModelerCoreException {
        XSDSimpleTypeDefinition type = findBuiltInDatatype( name );
        if (type == null) throw new ModelerCoreException( "No built-in datatype is named \"" + name + "\"." ); //$NON-NLS-1$ //$NON-NLS-2$
        return type;
    }

    /**
     * Returns the built-in datatype the type is or derives from. A type reached first in XML Schema's own namespace gives the
     * built-in datatype that restricts it, or, when none does, the built-in datatype of its base type; XML Schema's
     * <code>anySimpleType</code> gives itself. Returns <code>null</code> for a type with no base type.
     */
    public XSDSimpleTypeDefinition getDatatypeForXsdType( XSDSimpleTypeDefinition type ) {
        for (XSDSimpleTypeDefinition next = type; next != null;) {
            if (BUILT_IN_DATATYPES_URI.equals( next.getTargetNamespace() )) {
                XSDSimpleTypeDefinition builtIn = findBuiltInDatatype( next.getName() );
                if (builtIn != null) return builtIn;
            }
            if (XSDConstants.isSchemaForSchemaNamespace( next.getTargetNamespace() )) {
                // the first built-in datatype restricting it (xs:string gives string, not clob)
                for (Iterator types = getSchema().getTypeDefinitions().iterator(); types.hasNext();) {
                    XSDSimpleTypeDefinition builtIn = (XSDSimpleTypeDefinition)types.next();
                    if (builtIn.getBaseTypeDefinition().getURI().equals( next.getURI() )) return builtIn;
                }
                if (XSDConstants.isAnySimpleType( next )) return next;
            }
            next = (next.getBaseTypeDefinition() == next) ? null : next.getBaseTypeDefinition();
        }
        return null;
    }

    /**
     * Tells whether the type carries enterprise datatype information, as the built-in datatypes do.
     */
    public boolean isEnterpriseDatatype( XSDSimpleTypeDefinition type ) {
        return getRuntimeTypeName( type ) != null;
    }

    /**
     * Returns the runtime type's Java class name in the type's enterprise datatype information, or <code>null</code>.
     */
    public String getRuntimeTypeName( XSDSimpleTypeDefinition type ) {
        return XsdUtil.getApplicationInfoTag( type, EnterpriseDatatypeInfo.SOURCE, EnterpriseDatatypeInfo.RUNTIME_TYPE );
    }

    /**
     * Returns whether the type's enterprise datatype information fixes its runtime type, or <code>null</code> if it has no
     * such information.
     */
    public Boolean getRuntimeTypeFixed( XSDSimpleTypeDefinition type ) {
        String fixed = XsdUtil.getApplicationInfoTag( type, EnterpriseDatatypeInfo.SOURCE, EnterpriseDatatypeInfo.RUNTIME_TYPE_FIXED );
        return (fixed == null) ? null : Boolean.valueOf( fixed );
    }

    /**
     * Tells whether the type is, or derives from, one of the numeric built-in datatypes (decimal, integer, short, float).
     */
    public boolean isNumeric( XSDSimpleTypeDefinition type ) {
        XSDSimpleTypeDefinition builtIn = getDatatypeForXsdType( type );
        return builtIn != null && NUMERIC_TYPES.contains( builtIn.getName() );
    }

    private XSDSchema getSchema() {
        return (XSDSchema)resource.getContents().get( 0 );
    }

    private XSDSimpleTypeDefinition findBuiltInDatatype( String name ) {
        for (Iterator types = getSchema().getTypeDefinitions().iterator(); types.hasNext();) {
            XSDSimpleTypeDefinition type = (XSDSimpleTypeDefinition)types.next();
            if (type.getName().equals( name )) return type;
        }
        return null;
    }
}
