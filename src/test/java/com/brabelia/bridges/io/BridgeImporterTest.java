/*
 * Runs the whole import with the importer's HEADLESS switch on, from checking its settings to the
 * four saved files and what they hold once loaded back. Each test builds an importer with the
 * shared factory and runs it through runImport. It then reloads the output into a fresh
 * ContainerImpl and looks objects up by metaclass name and name, using reflective EMF access
 * instead of typed getters. Sample variants are copies of the stock file with one attribute
 * replaced. The setup and teardown pair brackets every test because the switches are static and
 * outlive a single test.
 */
package com.brabelia.bridges.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brabelia.bridges.BridgesPlugin;
import com.brabelia.metamodels.core.ModelType;
import com.brabelia.modeler.internal.core.container.ContainerImpl;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.uml2.AggregationKind;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.util.XSDResourceImpl;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The import behind the licence check (BridgeImporter.HEADLESS), from the sample source model to the saved models.
 */
class BridgeImporterTest {

    /**
     * Relative path, so it resolves against the JVM working directory; package-private because
     * ImportFromStartTest reuses it.
     */
    static final File SAMPLE = new File( "stubs/samples/Orders.xml" );

    /**
     * JUnit gives each test a new empty directory, and several tests assert its exact file list,
     * which is why sample copies are written to its parent instead.
     */
    @TempDir
    File target;

    /**
     * Only the importer's switch is set here; the feature-helper and entity-factory switches stay
     * false unless a test turns them on itself.
     */
    @BeforeEach
    void behindTheLicenceCheck() {
        BridgeImporter.HEADLESS = true;
    }

    /**
     * All three static switches go back to false, including the two that only the headless test
     * sets, so no test inherits another's state.
     */
    @AfterEach
    void asTheProgramRuns() {
        BridgeImporter.HEADLESS = false;
        BridgeFeatureHelper.HEADLESS = false;
        BridgeEntityFactory.HEADLESS = false;
    }

    /**
     * Fills every setting a successful validate needs: import library, accepted extension, source
     * path, the absolute target path and a workspace-style location of "/" plus the folder name.
     * Static and package-private so ImportFromStartTest can reuse it and then override the
     * location. For the stock sample the derived short names are Orders_Physical.xmi and the like,
     * as the validation test checks.
     */
    static BridgeImporter importer( File source,
                                    File target ) {
        BridgeImporter importer = new BridgeImporter();
        importer.setMiImportLibrary( "CaErwin3Erx" );
        importer.setFileExtensions( new String[] {"xml"} );
        importer.setSourceModelName( source.getPath() );
        importer.setTargetFullPath( target.getPath() );
        importer.setTargetLocation( "/" + target.getName() );
        importer.setDescription( "Orders import" );
        return importer;
    }

    /**
     * finish(true) runs after every executeImport that returns, including one that returns an
     * error status, so all tests end the import the same way.
     */
    private MultiStatus runImport( BridgeImporter importer ) {
        MultiStatus status = importer.executeImport( new NullProgressMonitor() );
        importer.finish( true );
        return status;
    }

    /**
     * Resolves a key through the plugin's string lookup, so expected texts match whatever the
     * importer reports for that key.
     */
    private static String message( String key ) {
        return BridgesPlugin.Util.getString( key );
    }

    /**
     * Reads a feature by name, so the tests need no generated interfaces for the loaded objects.
     */
    private static Object get( EObject object,
                               String feature ) {
        return object.eGet( object.eClass().getEStructuralFeature( feature ) );
    }

    /**
     * Walks the whole containment tree of the resource and returns the first object whose
     * metaclass and name both match, so with duplicates the earliest in traversal order wins. The
     * type test comes first, so "name" is only read from objects of the wanted metaclass, and
     * name.equals(...) tolerates objects whose name is null. A miss fails the test with the type,
     * the name and the resource URI.
     */
    private static EObject named( Resource resource,
                                  String type,
                                  String name ) {
        for (Iterator iter = resource.getAllContents(); iter.hasNext();) {
            EObject next = (EObject)iter.next();
            if (next.eClass().getName().equals( type ) && name.equals( get( next, "name" ) )) return next;
        }
        throw new AssertionError( type + " " + name + " not in " + resource.getURI() );
    }

    /**
     * Finds the first Annotation whose annotatedObject is the given object by identity and reads
     * one entry from its tags map. It returns null both when there is no annotation and when the
     * tag is absent, so null does not tell the two apart.
     */
    private static String tag( Resource resource,
                               EObject annotated,
                               String tagName ) {
        for (Iterator iter = resource.getAllContents(); iter.hasNext();) {
            EObject next = (EObject)iter.next();
            if (next.eClass().getName().equals( "Annotation" ) && get( next, "annotatedObject" ) == annotated) {
                return (String)((EMap)get( next, "tags" )).get( tagName );
            }
        }
        return null;
    }

    /**
     * Loads a file of the target folder into the given set with demand loading on. Putting several
     * files in one set lets cross-file references, such as a relationship's sources, resolve to
     * the very objects that named finds in the other resources.
     */
    private Resource load( ResourceSet resourceSet,
                           String name ) {
        return resourceSet.getResource( URI.createFileURI( new File( this.target, name ).getPath() ), true );
    }

    /**
     * Every occurrence of original is replaced, and the result is always written as Orders.xml in
     * the target's parent. The derived model names therefore stay Orders_*, and the copy never
     * shows up among the target's files. If original does not occur, the copy equals the stock
     * sample.
     */
    private File sample( String original,
                         String replacement ) throws Exception {
        String text = new String( Files.readAllBytes( SAMPLE.toPath() ), "UTF-8" );
        File source = new File( this.target.getParentFile(), "Orders.xml" );
        Files.write( source.toPath(), text.replace( original, replacement ).getBytes( "UTF-8" ) );
        return source;
    }

    /**
     * Rewrites the root element's designLevel, which is 0 in the stock sample; levels 1 and 2 are
     * used to get logical-only and physical-only runs.
     */
    private File sampleAtDesignLevel( int designLevel ) throws Exception {
        return sample( "<Model designLevel=\"0\">", "<Model designLevel=\"" + designLevel + "\">" );
    }

    @Test
    void validationSaysWhatIsMissingOrWrong() throws Exception {
        // With only the extension set, validate reports the missing source model first and, once a
        // source is given, the missing target path.
        BridgeImporter importer = new BridgeImporter();
        importer.setFileExtensions( new String[] {"xml"} );
        assertFalse( importer.validate() );
        assertEquals( message( "BridgeImporter.validation.sourceModelNotCompleteMessage" ), importer.getMessage() );

        importer.setSourceModelName( SAMPLE.getPath() );
        assertFalse( importer.validate() );
        assertEquals( message( "BridgeImporter.validation.targetFullPathNotCompleteMessage" ), importer.getMessage() );

        // The fully configured importer derives all four target short names from the source name
        // without any being set explicitly.
        importer = importer( SAMPLE, this.target );
        assertEquals( Arrays.asList( "Orders_Physical.xmi", "Orders_Logical.xmi", "Orders_Relationships.xmi", "Orders_Datatypes.xsd" ),
                      Arrays.asList( importer.getTargetPhysicalModelShortName(), importer.getTargetLogicalModelShortName(),
                                     importer.getTargetRelationshipsModelShortName(), importer.getTargetDatatypeModelShortName() ) );
        assertTrue( importer.validate() );
        assertEquals( message( "BridgeImporter.validation.successMessage" ), importer.getMessage() );

        importer.setTargetPhysicalModelName( "Orders:Physical" );
        assertFalse( importer.validate() );
        assertTrue( importer.getMessage().startsWith( "The physical model name is not valid" ) );

        // Giving the physical model the logical model's default name trips the duplicate check, so
        // the four target names must be pairwise distinct.
        importer.setTargetPhysicalModelName( "Orders_Logical.xmi" );
        assertFalse( importer.validate() );
        assertEquals( message( "BridgeImporter.validation.duplicateTargetModelNamesMessage" ), importer.getMessage() );

        importer.setTargetPhysicalModelName( "Orders_Physical.xmi" );
        // Even an empty existing physical file makes validation fail, until updateExisting allows
        // overwriting it.
        assertTrue( new File( this.target, "Orders_Physical.xmi" ).createNewFile() );
        assertFalse( importer.validate() );
        assertEquals( message( "BridgeImporter.validation.targetPhysicalModelExistsMessage" ), importer.getMessage() );
        importer.setUpdateExisting( true );
        assertTrue( importer.validate() );

        // The import library is checked even when every other setting is valid.
        importer.setMiImportLibrary( "NoSuchLibrary" );
        assertFalse( importer.validate() );
        assertEquals( message( "BridgeImporter.validation.bridgeNotExecutable" ), importer.getMessage() );
    }

    @Test
    void theSampleBecomesFourModelsThatHoldIt() {
        BridgeImporter importer = importer( SAMPLE, this.target );
        List told = new ArrayList();
        // The listener records each completion call; a single run must call it exactly once.
        importer.setListener( () -> told.add( "importComplete" ) );
        MultiStatus status = runImport( importer );
        // The status text is the failure message, so a failed run shows its child statuses.
        assertEquals( IStatus.OK, status.getSeverity(), status.toString() );
        assertEquals( 1, told.size() );
        // Comparing TreeSets ignores the order File.list returns and proves that nothing else was
        // written to the target.
        assertEquals( new TreeSet( Arrays.asList( "Orders_Datatypes.xsd", "Orders_Logical.xmi", "Orders_Physical.xmi", "Orders_Relationships.xmi" ) ),
                      new TreeSet( Arrays.asList( this.target.list() ) ) );

        // A fresh container, not the importer's own set, so the assertions see only what was saved
        // to disk.
        ResourceSet loaded = new ContainerImpl();
        Resource physical = load( loaded, "Orders_Physical.xmi" );
        Resource logical = load( loaded, "Orders_Logical.xmi" );
        Resource relationships = load( loaded, "Orders_Relationships.xmi" );
        XSDResourceImpl datatypes = (XSDResourceImpl)load( loaded, "Orders_Datatypes.xsd" );

        // physical: catalog, schema, tables with typed columns, keys, indexes, views
        EObject schema = named( physical, "Schema", "SALES" );
        assertSame( named( physical, "Catalog", "ORDERDB" ), schema.eContainer() );
        EObject customer = named( physical, "BaseTable", "CUSTOMER" );
        assertSame( schema, customer.eContainer() );
        EObject customerId = (EObject)((List)get( customer, "columns" )).get( 0 );
        assertEquals( "CUSTOMER_ID", get( customerId, "name" ) );
        assertEquals( "integer", ((XSDSimpleTypeDefinition)get( customerId, "type" )).getName() );
        EObject pkCustomer = (EObject)get( customer, "primaryKey" );
        assertEquals( Arrays.asList( customerId ), get( pkCustomer, "columns" ) );
        EObject product = named( physical, "BaseTable", "PRODUCT" );
        // The scale must be an Integer 2, not a string or another number type, for this equality
        // to hold.
        assertEquals( 2, get( named( physical, "Column", "UNIT_PRICE" ), "scale" ) );
        assertEquals( "UK_PRODUCT_SKU", get( (EObject)((List)get( product, "uniqueConstraints" )).get( 0 ), "name" ) );
        EObject fk = named( physical, "ForeignKey", "FK_ORDERS_CUSTOMER" );
        // The foreign key points at the very primary key object of CUSTOMER and is contained in
        // the referencing table ORDERS.
        assertSame( pkCustomer, get( fk, "uniqueKey" ) );
        assertSame( named( physical, "BaseTable", "ORDERS" ), fk.eContainer() );
        // Index uniqueness and the view's SQL have no feature of their own and are kept as string
        // tags on annotations.
        assertEquals( "true", tag( physical, named( physical, "Index", "PRODUCT_IX_SKU" ), "unique" ) );
        EObject view = named( physical, "View", "V_CUSTOMER_ORDERS" );
        assertTrue( tag( physical, view, "ViewStatement" ).startsWith( "SELECT C.NAME" ) );
        assertEquals( "O.CUSTOMER_ID = C.CUSTOMER_ID", tag( physical, view, "WhereClause" ) );
        assertEquals( 2, ((List)get( view, "columns" )).size() );

        // logical: a virtual relational model, its keys within itself
        assertSame( ModelType.VIRTUAL_LITERAL, get( logical.getContents().get( 0 ), "modelType" ) );
        // By default the logical model is relational too, marked virtual in its first root object,
        // with table names unlike the physical ones. Customer's column at index 3 carries its
        // default value as a tag.
        EObject logicalCustomer = named( logical, "BaseTable", "Customer" );
        assertEquals( "CURRENT_DATE", tag( logical, (EObject)((List)get( logicalCustomer, "columns" )).get( 3 ), "initialValue" ) );
        // The logical foreign key resolves to a key inside the logical resource, not to the
        // physical primary key.
        assertSame( logical, ((EObject)get( named( logical, "ForeignKey", "FK_ORDERS_CUSTOMER" ), "uniqueKey" )).eResource() );
        // Only existence is checked; named throws if the subtype table is missing.
        named( logical, "BaseTable", "PreferredCustomer" );

        // relationships: Manifestation from physical to logical, named after both
        EObject manifestation = named( relationships, "Relationship", "CUSTOMER to Customer" );
        // Relationships are named "<source> to <target>" and typed as the built-in Manifestation,
        // and the column-level child relationships are named the same way.
        assertEquals( "Manifestation", get( (EObject)get( manifestation, "type" ), "name" ) );
        assertEquals( Arrays.asList( customer ), get( manifestation, "sources" ) );
        assertEquals( Arrays.asList( logicalCustomer ), get( manifestation, "targets" ) );
        assertEquals( "CUSTOMER_ID to Id", get( (EObject)((List)get( manifestation, "ownedRelationships" )).get( 0 ), "name" ) );

        // datatypes: the user-defined types with their facets, derived from the built-in ones they import
        XSDSimpleTypeDefinition money = null;
        // Every type definition is cast to a simple type, so a complex type in the schema would
        // fail the test with a ClassCastException.
        for (Iterator iter = datatypes.getSchema().getTypeDefinitions().iterator(); iter.hasNext();) {
            XSDSimpleTypeDefinition next = (XSDSimpleTypeDefinition)iter.next();
            if ("MONEY".equals( next.getName() )) money = next;
        }
        assertNotNull( money );
        assertEquals( "decimal", money.getBaseTypeDefinition().getName() );
        // The base type is taken from the built-in datatypes namespace, not defined in the
        // generated schema.
        assertEquals( "http://www.brabelia.com/metamodels/SimpleDatatypes-instance", money.getBaseTypeDefinition().getTargetNamespace() );
        assertEquals( 12, money.getTotalDigitsFacet().getValue() );
        assertEquals( 2, money.getFractionDigitsFacet().getValue() );
        // ORDER_LINE's column at index 4 is typed by the user-defined MONEY, which ties the
        // physical model to the generated schema.
        assertEquals( "MONEY", ((XSDSimpleTypeDefinition)get( (EObject)((List)get( named( physical, "BaseTable", "ORDER_LINE" ), "columns" )).get( 4 ), "type" )).getName() );

        // model imports between the files
        assertEquals( Arrays.asList( "Orders_Datatypes.xsd" ), get( physical.getContents().get( 0 ), "modelImports" ) );
        // Imports are stored as names relative to each model. The physical model imports only the
        // datatypes, and the relationships model imports the other three in this order.
        assertEquals( Arrays.asList( "Orders_Physical.xmi", "Orders_Logical.xmi", "Orders_Datatypes.xsd" ),
                      get( relationships.getContents().get( 0 ), "modelImports" ) );
    }

    @Test
    void aUmlLogicalModelHoldsClassesPropertiesAssociationsAndGeneralizations() throws Exception {
        // The copy drops one type attribute; DiscountRate is the property the last assertion
        // expects to be untyped.
        BridgeImporter importer = importer( sample( " type=\"DECIMAL\" designLevel=\"1\"", " designLevel=\"1\"" ), this.target );
        // With relational output turned off, the logical model is UML, made of classes,
        // properties, associations and generalizations.
        importer.setCreateLogicalAsRelational( false );
        assertEquals( IStatus.OK, runImport( importer ).getSeverity() );

        Resource logical = load( new ContainerImpl(), "Orders_Logical.xmi" );
        EObject customer = named( logical, "Class", "Customer" );
        EObject preferred = named( logical, "Class", "PreferredCustomer" );
        EObject email = named( logical, "Property", "Email" );
        assertSame( customer, email.eContainer() );
        assertEquals( "string", get( (EObject)get( email, "type" ), "name" ) );
        assertSame( customer, get( (EObject)((List)get( preferred, "generalizations" )).get( 0 ), "general" ) );
        EObject contains = named( logical, "Association", "Order-OrderLine" );
        EObject lines = named( logical, "Property", "lines" );
        assertTrue( ((List)get( contains, "memberEnds" )).contains( lines ) );
        // An upper bound of -1 is UML's unlimited multiplicity; the many end also carries shared
        // aggregation.
        assertEquals( -1, get( lines, "upper" ) );
        assertSame( AggregationKind.SHARED_LITERAL, get( lines, "aggregation" ) );
        assertEquals( 0, get( named( logical, "Property", "product" ), "lower" ) );
        assertNull( get( named( logical, "Property", "DiscountRate" ), "type" ) );
    }

    @Test
    void aHeadlessImportWritesTheModelsWithoutTheDatatypeManagers() {
        // With both extra switches on as well, the run still writes all four files.
        BridgeFeatureHelper.HEADLESS = true;
        BridgeEntityFactory.HEADLESS = true;
        MultiStatus status = runImport( importer( SAMPLE, this.target ) );
        assertEquals( IStatus.OK, status.getSeverity(), status.toString() );
        assertEquals( 4, this.target.list().length );
    }

    @Test
    void aPropertyTypeOfAnUnknownSqlTypeIsLoggedAndTheImportGoesOn() throws Exception {
        // The Owner property's SQL type is changed to one the importer does not map. Every child
        // status must carry that message, and the import still finishes.
        MultiStatus status = runImport( importer( sample( "name=\"Owner\" dataType=\"SQL_VARCHAR\"", "name=\"Owner\" dataType=\"SQL_BIGINT\"" ), this.target ) );
        for (IStatus child : status.getChildren()) {
            assertEquals( "Unexpected data type SQL_BIGINT found.", child.getMessage() );
        }
        ResourceSet loaded = new ContainerImpl();
        Resource physical = load( loaded, "Orders_Physical.xmi" );
        Resource logical = load( loaded, "Orders_Logical.xmi" );
        // The value still reaches both the physical and the logical table as a string tag.
        assertEquals( "Sales", tag( physical, named( physical, "BaseTable", "CUSTOMER" ), "Owner" ) );
        assertEquals( "Sales", tag( logical, named( logical, "BaseTable", "Customer" ), "Owner" ) );
        // The relationships model also records which datatype a column uses.
        named( load( loaded, "Orders_Relationships.xmi" ), "Relationship", "EMAIL uses string" );
    }

    @Test
    void logicalOnlyAndPhysicalOnlyModelsKeepOnlyTheirFiles() throws Exception {
        // Level 1 keeps only the logical model and level 2 only the physical one; the datatypes
        // schema is written in both cases.
        assertEquals( IStatus.OK, runImport( importer( sampleAtDesignLevel( 1 ), this.target ) ).getSeverity() );
        assertEquals( new TreeSet( Arrays.asList( "Orders_Datatypes.xsd", "Orders_Logical.xmi" ) ), new TreeSet( Arrays.asList( this.target.list() ) ) );

        // The second run writes into a subfolder so its file list stays separate, while
        // sampleAtDesignLevel overwrites the same Orders.xml in the parent.
        File physicalOnly = new File( this.target, "physical" );
        physicalOnly.mkdir();
        assertEquals( IStatus.OK, runImport( importer( sampleAtDesignLevel( 2 ), physicalOnly ) ).getSeverity() );
        assertEquals( new TreeSet( Arrays.asList( "Orders_Datatypes.xsd", "Orders_Physical.xmi" ) ), new TreeSet( Arrays.asList( physicalOnly.list() ) ) );
    }

    @Test
    void aSecondImportThatUpdatesRecordsUpdateMappings() {
        assertEquals( IStatus.OK, runImport( importer( SAMPLE, this.target ) ).getSeverity() );
        long saved = new File( this.target, "Orders_Physical.xmi" ).lastModified();

        BridgeImporter again = importer( SAMPLE, this.target );
        // Once the files exist, the same settings fail validation; with updateExisting set, the
        // run records one UpdateMapping per model, four in all.
        assertFalse( again.validate() );
        again.setUpdateExisting( true );
        assertEquals( IStatus.OK, runImport( again ).getSeverity() );
        assertEquals( 4, again.getUpdateMappings().size() );
        UpdateMapping physical = (UpdateMapping)again.getUpdateMappings().iterator().next();
        // The existing and the new resource share a URI but sit in different resource sets.
        assertEquals( physical.getExistingResource().getURI(), physical.getNewResource().getURI() );
        assertTrue( physical.getNewResource().getResourceSet() != physical.getExistingResource().getResourceSet() );
        // The physical file's modification time is unchanged, so this run records mappings without
        // rewriting that file.
        assertEquals( saved, new File( this.target, "Orders_Physical.xmi" ).lastModified() );
    }

    @Test
    void aSourceTheBridgeCannotReadEndsInAnErrorWithTheBridgesMessage() throws Exception {
        File broken = new File( this.target.getParentFile(), "Broken.xml" );
        // A truncated document the bridge cannot read, written beside the target folder.
        Files.write( broken.toPath(), "<Model><Catalog".getBytes( "UTF-8" ) );
        MultiStatus status = runImport( importer( broken, this.target ) );
        assertEquals( IStatus.ERROR, status.getSeverity() );
        List messages = new ArrayList();
        for (IStatus child : status.getChildren()) {
            messages.add( child.getMessage() );
        }
        assertTrue( messages.contains( message( "BridgeImporter.Preprocessing_produced_a_zero_length_file_1" ) ), messages.toString() );
        // Exactly two child statuses, one of them the zero-length-file message, and nothing is
        // written to the target.
        assertEquals( 2, messages.size(), messages.toString() );
        assertEquals( 0, this.target.list().length );
    }
}
