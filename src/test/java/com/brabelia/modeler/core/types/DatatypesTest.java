/*
 * Checks the workspace datatype manager on simple types built by the derive helper. A restriction,
 * however many levels deep, maps back to the built-in it derives from and shares its numeric
 * nature, and an unknown built-in name throws. Annotations, enterprise datatype values and a
 * built-ins import written to an .xsd file are read back through a fresh resource set.
 */
package com.brabelia.modeler.core.types;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.xsd.XSDFactory;
import org.eclipse.xsd.XSDImport;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.impl.XSDSchemaImpl;
import org.eclipse.xsd.util.XSDConstants;
import org.eclipse.xsd.util.XSDResourceImpl;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brabelia.metamodels.xsd.XsdUtil;
import com.brabelia.modeler.core.ModelerCore;
import com.brabelia.modeler.core.ModelerCoreException;
import com.brabelia.modeler.internal.core.container.ContainerImpl;

class DatatypesTest {

    /**
     * The built-in types this manager returns are compared by identity with assertSame, so
     * repeated lookups must hand back the same objects.
     */
    private final DatatypeManager manager = ModelerCore.getWorkspaceDatatypeManager();

    @Test
    void derivedTypesMapToTheBuiltInTheyDeriveFrom() throws Exception {
        XSDSimpleTypeDefinition shortType = manager.getBuiltInDatatype( "short" );
        // Two anonymous restrictions are stacked on short, so the lookup has to pass two base
        // links to reach short.
        XSDSimpleTypeDefinition quantity = derive( derive( shortType ) );
        assertSame( shortType, manager.getDatatypeForXsdType( quantity ) );
        assertTrue( manager.isNumeric( quantity ) );

        XSDSimpleTypeDefinition clob = manager.getBuiltInDatatype( "clob" );
        assertSame( clob, manager.getDatatypeForXsdType( derive( clob ) ) );
        // Derivation alone does not make a type numeric: a restriction of clob stays non-numeric.
        assertFalse( manager.isNumeric( derive( clob ) ) );

        // XML Schema's own types: xs:byte restricts xs:short, which the built-in short restricts
        XSDSchema xs = XSDSchemaImpl.getSchemaForSchema( XSDConstants.SCHEMA_FOR_SCHEMA_URI_2001 );
        assertSame( shortType, manager.getDatatypeForXsdType( derive( xs.resolveSimpleTypeDefinition( "byte" ) ) ) );
        // Even the root simple type of XML Schema maps to a datatype, one named anySimpleType,
        // rather than to null.
        assertEquals( "anySimpleType", manager.getDatatypeForXsdType( xs.resolveSimpleTypeDefinition( "anySimpleType" ) ).getName() );
        // A fresh simple type with no base type set is not numeric.
        assertFalse( manager.isNumeric( XSDFactory.eINSTANCE.createXSDSimpleTypeDefinition() ) );
    }

    @Test
    void unknownBuiltInNameIsAnError() {
        // money is not a built-in name, so the lookup throws rather than returning null.
        assertThrows( ModelerCoreException.class, () -> manager.getBuiltInDatatype( "money" ) );
    }

    @Test
    void annotationsSurviveASave( @TempDir File dir ) throws Exception {
        XSDResourceImpl resource = (XSDResourceImpl)new ContainerImpl().createResource( URI.createFileURI( new File( dir, "types.xsd" ).getPath() ) );
        XSDSchema schema = XSDFactory.eINSTANCE.createXSDSchema();
        resource.getContents().add( schema );
        // Binds the xs prefix to the 2001 XML Schema namespace and makes it the schema-for-schema
        // prefix, so the saved schema writes XML Schema names through xs.
        schema.getQNamePrefixToNamespaceMap().put( "xs", XSDConstants.SCHEMA_FOR_SCHEMA_URI_2001 );
        schema.setSchemaForSchemaQNamePrefix( "xs" );
        XSDSimpleTypeDefinition money = derive( manager.getBuiltInDatatype( "decimal" ) );
        money.setName( "money" );
        schema.getContents().add( money );
        // The status tag is added twice; after reloading it reads "2", so the second value is the
        // one the file keeps.
        XsdUtil.addApplicationInfoTag( money, "status", "1" );
        XsdUtil.addApplicationInfoTag( money, "status", "2" );
        XsdUtil.addUserInfoAttribute( money, "Amounts" );
        XsdUtil.addApplicationInfoTag( schema, "description", "line 1\nline 2" );
        // The owner tag goes on the schema's annotation rather than on the schema, yet after
        // reloading it is found through the schema.
        XsdUtil.addApplicationInfoTag( XsdUtil.getAnnotation( schema ), "owner", "me" );
        EnterpriseDatatypeInfo info = new EnterpriseDatatypeInfo();
        // After reloading, no runtime-type appinfo tag exists, yet the manager still reports
        // java.math.BigDecimal and a runtime type that is not fixed.
        info.fillWithDefaultValues( money );
        ModelerCore.getModelEditor().setEnterpriseDatatypePropertyValue( money, info );
        XSDImport builtIns = XSDFactory.eINSTANCE.createXSDImport();
        builtIns.setNamespace( DatatypeManager.BUILT_IN_DATATYPES_URI );
        builtIns.setSchemaLocation( DatatypeManager.BUILT_IN_DATATYPES_URI );
        // The import goes in at index 0, ahead of the money type that derives from the built-in
        // decimal.
        schema.getContents().add( 0, builtIns );
        resource.save( null );

        // A second container, so the schema comes from the saved file and not from the first
        // resource set.
        ResourceSet other = new ContainerImpl();
        XSDSchema loaded = ((XSDResourceImpl)other.getResource( resource.getURI(), true )).getSchema();
        XSDSimpleTypeDefinition type = loaded.resolveSimpleTypeDefinition( "money" );
        assertEquals( "2", XsdUtil.getApplicationInfoTag( type, null, "status" ) );
        assertNull( XsdUtil.getApplicationInfoTag( type, null, EnterpriseDatatypeInfo.RUNTIME_TYPE ) );
        assertEquals( "Amounts", XsdUtil.getAnnotation( type ).getUserInformation().get( 0 ).getTextContent() );
        assertEquals( "line 1\nline 2", XsdUtil.getApplicationInfoTag( loaded, null, "description" ) );
        assertEquals( "me", XsdUtil.getApplicationInfoTag( loaded, null, "owner" ) );
        assertEquals( "java.math.BigDecimal", manager.getRuntimeTypeName( type ) );
        assertEquals( Boolean.FALSE, manager.getRuntimeTypeFixed( type ) );
        assertTrue( manager.isNumeric( type ) );
    }

    /**
     * Makes an anonymous simple type with the given base; it belongs to no schema until added to
     * one.
     */
    private static XSDSimpleTypeDefinition derive( XSDSimpleTypeDefinition base ) {
        XSDSimpleTypeDefinition type = XSDFactory.eINSTANCE.createXSDSimpleTypeDefinition();
        type.setBaseTypeDefinition( base );
        return type;
    }
}
