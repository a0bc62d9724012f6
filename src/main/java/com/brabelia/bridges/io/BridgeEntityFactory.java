/*
 * Converts the objects of an MIR model into EMF objects spread over four target resources: a
 * relational physical model, a logical model that is either relational or UML2, an XSD datatype
 * schema, and a relationship model. initializeResources must run first, because it creates the
 * schema, the model annotations, the annotation containers and, for a UML logical model, the root
 * UML Model. A caller then walks the MIR objects once per pass, using setProcessingLogical to pick
 * the pass, and calls the createEntity overload for each object with the object returned for its
 * container. The physical pass has to come first: logical objects find their physical twins by the
 * shared uuid and record Manifestation relationships between them. Associations and
 * generalizations are only collected during the walk and are built in postProcess, which also
 * moves the collected roots into their resources and then clears the uuid maps.
 */
package com.brabelia.bridges.io;

import MITI.sdk.MIRAssociation;
import MITI.sdk.MIRAssociationRole;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRBaseType;
import MITI.sdk.MIRBusinessRule;
import MITI.sdk.MIRCandidateKey;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRConcreteType;
import MITI.sdk.MIRDatabaseCatalog;
import MITI.sdk.MIRDatabaseSchema;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRForeignKey;
import MITI.sdk.MIRGeneralization;
import MITI.sdk.MIRIndex;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRModelObject;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRPropertyType;
import MITI.sdk.MIRSQLViewAttribute;
import MITI.sdk.MIRSQLViewEntity;
import MITI.sdk.MIRType;
import MITI.sdk.MIRTypeValue;
import MITI.util.MIRIterator;

import com.brabelia.bridges.BridgeConstants;
import com.brabelia.bridges.BridgesPlugin;
import com.brabelia.core.BrabeLiaCoreException;
import com.brabelia.core.util.ArgCheck;
import com.brabelia.internal.bridges.BridgeOption;
import com.brabelia.metamodels.core.Annotation;
import com.brabelia.metamodels.core.AnnotationContainer;
import com.brabelia.metamodels.core.CoreFactory;
import com.brabelia.metamodels.core.ModelAnnotation;
import com.brabelia.metamodels.core.ModelType;
import com.brabelia.metamodels.relational.BaseTable;
import com.brabelia.metamodels.relational.Catalog;
import com.brabelia.metamodels.relational.Column;
import com.brabelia.metamodels.relational.ForeignKey;
import com.brabelia.metamodels.relational.Index;
import com.brabelia.metamodels.relational.LogicalRelationship;
import com.brabelia.metamodels.relational.LogicalRelationshipEnd;
import com.brabelia.metamodels.relational.MultiplicityKind;
import com.brabelia.metamodels.relational.PrimaryKey;
import com.brabelia.metamodels.relational.RelationalEntity;
import com.brabelia.metamodels.relational.RelationalFactory;
import com.brabelia.metamodels.relational.Schema;
import com.brabelia.metamodels.relational.Table;
import com.brabelia.metamodels.relational.UniqueKey;
import com.brabelia.metamodels.relational.View;
import com.brabelia.metamodels.relational.impl.RelationalPackageImpl;
import com.brabelia.metamodels.relationship.Relationship;
import com.brabelia.metamodels.relationship.RelationshipFactory;
import com.brabelia.metamodels.relationship.RelationshipMetamodelPlugin;
import com.brabelia.metamodels.relationship.RelationshipType;
import com.brabelia.metamodels.relationship.impl.RelationshipPackageImpl;
import com.brabelia.metamodels.uml2.util.PrimitiveTypeManager;
import com.brabelia.metamodels.xsd.XsdUtil;
import com.brabelia.modeler.core.ModelEditor;
import com.brabelia.modeler.core.ModelerCore;
import com.brabelia.modeler.core.ModelerCoreException;
import com.brabelia.modeler.core.types.DatatypeManager;
import com.brabelia.modeler.core.util.ModelContents;
import com.brabelia.modeler.core.validation.rules.StringNameValidator;
import com.brabelia.modeler.internal.core.resource.EmfResource;
import com.brabelia.modeler.internal.core.resource.xmi.MtkXmiResourceImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.uml2.AggregationKind;
import org.eclipse.uml2.Association;
import org.eclipse.uml2.Constraint;
import org.eclipse.uml2.DataType;
import org.eclipse.uml2.Enumeration;
import org.eclipse.uml2.EnumerationLiteral;
import org.eclipse.uml2.Generalization;
import org.eclipse.uml2.LiteralString;
import org.eclipse.uml2.Model;
import org.eclipse.uml2.PrimitiveType;
import org.eclipse.uml2.Property;
import org.eclipse.uml2.UML2Factory;
import org.eclipse.uml2.UML2Package;
import org.eclipse.xsd.XSDAnnotation;
import org.eclipse.xsd.XSDConcreteComponent;
import org.eclipse.xsd.XSDFactory;
import org.eclipse.xsd.XSDImport;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.util.XSDResourceImpl;

/**
 * This class is responsible for creating emf objects.<BR>
 * As each MIR object is processed, the matching createEntity
 * method in this class is called.  Associations and generalizations are
 * collected and created in postProcess once all objects are created.
 **/
public class BridgeEntityFactory implements BridgeConstants {
    //========================================================================================================================
    // Static

    private static final String NULL = "NULL"; //$NON-NLS-1$
    /**
     * Bucket width for the uuid maps. physicalById, logicalById, dtMap, relationshipMap and
     * physicalRoots each map a bucket number (the id's int value divided by this) to an inner
     * HashMap from Long id to object. For example, id 3200 goes to bucket 2 and id 1499 goes to
     * bucket 0.
     */
    private static final int MAX_MAP_SIZE = 1500;
    /**
     * Joins a table name to an index name ("ORDERS" + "_" + "IX1"). createValidUMLName also uses
     * it to replace characters that are not allowed.
     */
    private static final char UNDERSCORE_CHARACTER           = '_';
    /**
     * Separates the source and target class names in an association name, as in "Order-Customer".
     * createValidUMLName also keeps it as an allowed character.
     */
    private static final char DASH_CHARACTER           = '-';
    /**
     * A space is kept as-is by createValidUMLName and is not replaced with an underscore.
     */
    private static final char SPACE_CHARACTER           = ' ';

    //========================================================================================================================
    // Fields

    private final CoreFactory    coreFactory         = CoreFactory.eINSTANCE;
    /**
     * The EMF factory singletons used for the created objects: relational objects for the physical
     * model and for a relational logical model, relationship objects, UML2 logical objects and XSD
     * datatypes.
     */
    private final RelationalFactory    relationalFactory     = RelationalFactory.eINSTANCE;
    private final RelationshipFactory  relationshipFactory   = RelationshipFactory.eINSTANCE;
    private final UML2Factory          umlFactory            = UML2Factory.eINSTANCE;
    private final XSDFactory           xsdFactory               = XSDFactory.eINSTANCE;
    /**
     * Supplies the import options, the user-defined properties, logging and the progress monitor.
     * The constructor rejects a null value.
     */
    private final BridgeImporter       importer;
    /**
     * Owns the four target resources and the model-wide physical-only and logical-only flags.
     * Almost every method reaches it, so it must be supplied, although the constructor does not
     * check it.
     */
    private final BridgeModelProcessor processor;
    /**
     * Copies the remaining MIR feature values onto each created object once that object is named.
     * It is built with this factory, so it can call back into methods such as addTag.
     */
    private final BridgeFeatureHelper  featureHelper;
    /**
     * Turns MIR names into valid names and makes names unique among their siblings. getValidName
     * and the unique-name helpers fall back to the input name whenever it returns null.
     */
    private final StringNameValidator  nameValidator;

    // Physical, logical, relationship and datatype maps of id to created EObject
    private final HashMap    physicalById               = new HashMap();
    /**
     * Each map in this group and the next group is a two-level bucketed map (see MAX_MAP_SIZE). A
     * later put for the same uuid replaces the earlier object.
     */
    private final HashMap    logicalById                   = new HashMap();
    /**
     * Relationships keyed by the uuid they were created for. The Manifestation of a class or view
     * is stored under that object's uuid, which lets its attributes nest their own relationships
     * under it. postProcess clears this map.
     */
    private final HashMap    relationshipMap          = new HashMap();
    /**
     * XSD simple types created for user-defined derived MIR types, keyed by the MIR type uuid. A
     * chain of derived types shares one definition for each type instead of creating copies.
     */
    private final HashMap    dtMap                             = new HashMap();

    // Physical model roots mapped by uuid
    private final HashMap    physicalRoots         = new HashMap();
    /**
     * MIRAssociations collected during the logical pass. createAssociation turns them into
     * relational logical relationships or UML associations in postProcess, once every class they
     * reference exists.
     */
    private final Collection associations             = new ArrayList();
    /**
     * Relationships created with no parent relationship. They are held here until postProcess adds
     * them to the relationship resource in one step.
     */
    private final Collection rootRelationships    = new ArrayList();
    /**
     * Names already given to Uses relationships. processPropertyType checks each new name against
     * this list, so every Uses name stays unique.
     */
    private final Collection rootRelationshipNames    = new ArrayList();
    /**
     * Every MIRGeneralization passed to createEntity, in either pass, is appended here without a
     * duplicate check. postProcess reads the whole list.
     */
    private final Collection generalizations        = new ArrayList();
    /**
     * Every index name assigned so far. Index names are made unique across the whole physical
     * model, not just within one table.
     */
    private final HashSet    indexNames              = new HashSet();
    /**
     * Set to null in headless mode. getPrimitiveTypeForType, the only method that reads it, checks
     * HEADLESS first.
     */
    private final PrimitiveTypeManager umlTypeMgr;
    /**
     * Set to null in headless mode. getBaseType and getPrimitiveTypeForType both check HEADLESS
     * before they use it.
     */
    private final DatatypeManager dtMgr;


    /**
     * The Uses relationships created since the last initEntityRelationships call, used to skip
     * duplicate entity-to-type links. It stays null until initEntityRelationships has been called,
     * and processPropertyType adds to it.
     */
    private List entityRelationships;

    /**
     * The annotation containers of the physical, logical and relationship resources.
     * initializeResources creates them, and cleanup sets them back to null. While a container is
     * null, getAnnotation returns null, so tags and descriptions for that resource are dropped.
     */
    private AnnotationContainer  physicalAnnotations;
    private AnnotationContainer  logicalAnnotations;
    private AnnotationContainer  relationshipAnnotations;
    /**
     * The UML Model at the root of a UML logical resource. It is created only when the logical
     * model is not relational. createUMLType, and class or package creation with a null parent,
     * add their objects to it.
     */
    private Model umlRoot;

    /**
     * Selects the pass. Each createEntity overload checks it to decide which model the new object
     * belongs to and which design levels cause a rejection.
     */
    private boolean processingLogical = false;
    /**
     * Read from the importer once, at construction. Some methods ask
     * importer.createLogicalAsRelational() again instead of reading this field.
     */
    private final boolean createLogicalAsRelational;
    /**
     * The first base-typed UML property clears this flag. At that point the resource holding the
     * UML primitive types is added once as a model import of the logical resource.
     */
    private boolean needsUmlDTImport;

    /**
     * Counts every doStatus call, so progress text is refreshed only every getProgressDelta()
     * objects.
     */
    private int count = 0;

    // Set to true when running headless.
    // Indicates that all modeler related code should be skipped.
    public static boolean HEADLESS;

    //========================================================================================================================
    // Constructors

    public BridgeEntityFactory(BridgeModelProcessor processor, BridgeImporter importer) {
        // The importer is checked before use because createLogicalAsRelational(), read a few lines
        // below, and the feature helper both depend on it.
        ArgCheck.isNotNull(importer);
        this.importer = importer;
        this.processor = processor;
        this.needsUmlDTImport = true;
        this.featureHelper = new BridgeFeatureHelper(this, importer);
        this.nameValidator = new StringNameValidator();
        createLogicalAsRelational = importer.createLogicalAsRelational();
        // HEADLESS is a static flag and is read here when the factory is built. It must be set
        // before construction, or the type managers will already have been looked up or left null.
        if ( HEADLESS ) {
            this.umlTypeMgr = null;
            this.dtMgr  = null;
        } else {
            this.umlTypeMgr = PrimitiveTypeManager.INSTANCE;
            this.dtMgr  = ModelerCore.getWorkspaceDatatypeManager();
        }
    }

    //========================================================================================================================
    // Methods

    public void setProcessingLogical(boolean isProcessingLogical) {
        // The caller sets this before each pass. The same factory instance, with its maps, serves
        // both passes, so the physical pass must run first for the logical pass to find the
        // physical objects.
        this.processingLogical = isProcessingLogical;
    }

    /**************************************************************************************
     * Entities of type MIRSQLViewEntity are mapped to relational views; in the logical pass
     * only when the logical model is relational.
     **************************************************************************************/
    public Object createEntity(MIRSQLViewEntity mirView, Object parent) {
        // Reports progress for every MIR object, whether or not it ends up creating anything.
        doStatus(mirView);

        // Every pass decision rests on these two flags: a model-wide flag from the processor wins;
        // otherwise design level 2 counts as physical-only and design level 1 as logical-only.
        long id = mirView.getUUID();
        byte dl = mirView.getDesignLevel();
        boolean isPhysicalOnly = isPhysicalOnly(dl);
        boolean isLogicalOnly = isLogicalOnly(dl);
        View relView = null;

        if (processingLogical) {
            // A UML logical model has no view concept. The parent is handed back, so any children
            // of the view are processed against the view's container.
            if ( !createLogicalAsRelational ) {
                return parent;  // no concepts correspond to MTK for UML2 view objects
            }

            // DesignLevelException is unchecked, so it leaves createEntity and reaches the caller
            // of this factory. No view is created or registered in that case.
            if (isPhysicalOnly) {
                String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.dleCreateView", mirView.getDisplayName()); //$NON-NLS-1$
                throw new DesignLevelException(this, msg);
            }

            // The view is registered by uuid before it is named or attached. The Manifestation
            // lookup below and any later lookups by this uuid can then find it.
            relView = relationalFactory.createView();
            addLogicalEntity(id, relView);
        } else {
            if (isLogicalOnly) {
                String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.dleCreateView", mirView.getDisplayName()); //$NON-NLS-1$
                throw new DesignLevelException(this, msg);
            }

            relView = relationalFactory.createView();
            addPhysicalEntity(id, relView);
        }

        // Attach the view to its parent
        if (parent instanceof Schema) {
            relView.setSchema( (Schema)parent );
        } else if (parent instanceof Catalog) {
            relView.setCatalog( (Catalog)parent );
        } else {
            if (processingLogical) {
                processor.getLogicalResource().getContents().add(relView);
            } else {
                addPhysicalRoot(id, relView);
            }
        }

        // Validate the name
        String name = processingLogical ? mirView.getName() : getPhysicalName(mirView);
        String validatedName = getValidName(name);
        relView.setName(validatedName);

        if (processingLogical) {
            // Created once the view is named.
            // The logical view is linked to the physical object with the same uuid, so the
            // physical pass must run first. That object must be a View or absent. If absent,
            // createRelationship returns null and no Manifestation is recorded.
            View physView = (View)getPhysicalObject(id);
            createRelationship(physView, relView, null, getRelationshipType(MANIFESTATION), id);
        }

        // Feature values are copied only after the view has its name and container, so the feature
        // helper sees a placed, named object.
        featureHelper.setValues(relView, mirView);

        return relView;
    }

    /**************************************************************************************
     * Entities of type MIRClass are mapped to base tables, or to UML classes when the
     * logical model is not relational.
     **************************************************************************************/
    public Object createEntity(MIRClass mirClass, Object parent) {
        // Builds a base table in the physical pass. In the logical pass it builds a base table
        // when the logical model is relational and a UML class otherwise.
        doStatus(mirClass);

        long id = mirClass.getUUID();
        byte dl = mirClass.getDesignLevel();
        boolean isPhysicalOnly = isPhysicalOnly(dl);
        boolean isLogicalOnly = isLogicalOnly(dl);

        EObject obj = null;

        if (processingLogical) {
            if ( isPhysicalOnly ) {
                String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.dleCreateUmlClass", mirClass.getDisplayName()); //$NON-NLS-1$
                throw new DesignLevelException(this, msg);
            }

            // This choice decides every later branch. Only a BaseTable or a UML Class can come out
            // of this block.
            if ( createLogicalAsRelational ) {
                obj = relationalFactory.createBaseTable();
            } else {
                obj = umlFactory.createClass();
            }

        } else {
            if (isLogicalOnly) {
                String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.dleCreateBaseTable", mirClass.getDisplayName()); //$NON-NLS-1$
                throw new DesignLevelException(this, msg);
            }

            obj = relationalFactory.createBaseTable();
        }

        String name = processingLogical ? mirClass.getName() : getPhysicalName(mirClass);
        String validatedName = getValidName(name);

        // Table handling is the same in both passes except for the root fallback and the map the
        // table is registered in.
        if ( obj instanceof BaseTable ) {
            BaseTable bt = (BaseTable)obj;
            bt.setName(validatedName);

            // Attach the table to its parent
            if (parent instanceof Schema) {
                bt.setSchema( (Schema)parent );
            } else if (parent instanceof Catalog) {
                bt.setCatalog( (Catalog)parent );
            } else {
                if (processingLogical) {
                    processor.getLogicalResource().getContents().add(bt);
                } else {
                    addPhysicalRoot(id, bt);
                }
            }

            // Here the table is registered only after setValues. Logical attributes and keys are
            // created later with the table as their parent, so the order only matters within this
            // method.
            featureHelper.setValues(bt, mirClass);
            if (processingLogical) {
                addLogicalEntity(id, bt);
            } else {
                addPhysicalEntity(id, bt);
            }

        } else if ( obj instanceof org.eclipse.uml2.Class ) {
            // The UML class is named, filled and registered before it is attached. An attribute
            // arriving under it in the same pass can therefore find it by uuid.
            org.eclipse.uml2.Class clazz = (org.eclipse.uml2.Class)obj;
            clazz.setName(validatedName);
            featureHelper.setValues(clazz, mirClass);
            addLogicalEntity(id, clazz);

            if ( parent instanceof org.eclipse.uml2.Class ) {
                ((org.eclipse.uml2.Class)parent).getNestedClassifiers().add(clazz);
            } else if ( parent instanceof Model ) {
                ((Model)parent).getOwnedMembers().add(clazz);
            } else if ( parent instanceof org.eclipse.uml2.Package ) {
                ((org.eclipse.uml2.Package)parent).getOwnedMembers().add(clazz);
            } else if ( parent == null ) {
                // With a null parent the class is placed under umlRoot, which initializeResources
                // created for this non-relational logical model.
                umlRoot.getOwnedMembers().add(clazz);
            }
        }

        if ( processingLogical ) {
            // Created once the logical object is named.
            // The physical object with this uuid must be a BaseTable or absent. Its Manifestation
            // relationship is registered under the class uuid, and logical attributes later nest
            // their relationships under it.
            BaseTable table = (BaseTable)getPhysicalObject(mirClass.getUUID());
            createRelationship(table, obj, null, getRelationshipType(MANIFESTATION), mirClass.getUUID());
        }

        if ( obj == null ) {
            return parent;
        }

        return obj;
    }

    /**************************************************************************************
     * Entities of type MIRDatabaseCatalog will be processed and mapped as either Physical or Logical objects
     * depending on the design level of the entity and whether the user selected to create logical views
     * for a relational model.
     **************************************************************************************/
    public Object createEntity(MIRDatabaseCatalog mirCat, Object parent) {
        // A catalog is always added directly to the resource of its pass. It never goes through
        // physicalRoots, so it is already contained when tables and schemas are attached to it.
        doStatus(mirCat);
        byte dl = mirCat.getDesignLevel();
        boolean isPhysicalOnly = isPhysicalOnly(dl);
        boolean isLogicalOnly = isLogicalOnly(dl);

        if (processingLogical) {
            // In the logical pass a catalog is only allowed for a relational logical model. A UML
            // logical model rejects it in the same way as a physical-only catalog.
            if (isPhysicalOnly || !createLogicalAsRelational ) {
                String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.dleCreateCatalog", mirCat.getDisplayName()); //$NON-NLS-1$
                throw new DesignLevelException(this, msg);
            }

            Catalog catalog = relationalFactory.createCatalog();
            // The logical catalog also takes its name from getPhysicalName, unlike logical views
            // and tables, which use the plain MIR name.
            String name = getPhysicalName(mirCat);
            String validatedName = getValidName(name);
            catalog.setName(validatedName);
            featureHelper.setValues(catalog, mirCat);
            processor.getLogicalResource().getContents().add(catalog);

            return catalog;
        }

        if (isLogicalOnly) {
            String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.dleCreateCatalog", mirCat.getDisplayName()); //$NON-NLS-1$
            throw new DesignLevelException(this, msg);
        }

        Catalog catalog = relationalFactory.createCatalog();
        String name = getPhysicalName(mirCat);
        String validatedName = getValidName(name);
        catalog.setName(validatedName);
        featureHelper.setValues(catalog, mirCat);
        processor.getPhysicalResource().getContents().add(catalog);

        return catalog;
    }

    /**************************************************************************************
     * Entities of type MIRDatabaseSchema will be processed and mapped as either Physical or Logical objects
     * depending on the design level of the entity and whether the user selected to create logical views
     * for a relational model.
     **************************************************************************************/
    public Object createEntity(MIRDatabaseSchema mirSchema, Object parent) {
        // Builds a relational schema in either pass. A UML logical model has no schema, so the
        // logical pass throws instead of skipping.
        doStatus(mirSchema);
        byte dl = mirSchema.getDesignLevel();
        boolean isPhysicalOnly = isPhysicalOnly(dl);
        boolean isLogicalOnly = isLogicalOnly(dl);

        if (processingLogical) {
            if (isPhysicalOnly) {
                String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.dleCreateCatalog", mirSchema.getDisplayName()); //$NON-NLS-1$
                throw new DesignLevelException(this, msg);
            }

            if (importer.createLogicalAsRelational()) {
                Schema relSchema = relationalFactory.createSchema();
                String name = getPhysicalName(mirSchema);
                // A null or blank name becomes DEFAULT_SCHEMA_NAME before validation, so every
                // schema ends up with some name.
                if ( name == null || name.trim().length() == 0 ) {
                    name = DEFAULT_SCHEMA_NAME;
                }
                String validatedName = getValidName(name);
                relSchema.setName(validatedName);
                featureHelper.setValues(relSchema, mirSchema);
                // A catalog parent owns the schema. A null or ModelAnnotation parent sends it
                // straight to the logical resource. Schemas are not registered in the logical or
                // physical uuid maps.
                if (parent instanceof Catalog) {
                    relSchema.setCatalog( (Catalog)parent );
                } else if ((parent == null) || (parent instanceof ModelAnnotation)) {
                    processor.getLogicalResource().getContents().add(relSchema);
                }

                return relSchema;
            }

            // Unlike views and view columns, a schema in a non-relational logical pass is an error
            // rather than a silent skip.
            String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.dleCreateSchema", mirSchema.getDisplayName()); //$NON-NLS-1$
            throw new DesignLevelException(this, msg);
        }

        if (isLogicalOnly) {
            String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.dleCreateSchema", mirSchema.getDisplayName()); //$NON-NLS-1$
            throw new DesignLevelException(this, msg);
        }

        // The physical branch repeats the logical one but targets the physical resource.
        Schema relSchema = relationalFactory.createSchema();
        String name = getPhysicalName(mirSchema);
        if ( name == null || name.trim().length() == 0 ) {
            name = DEFAULT_SCHEMA_NAME;
        }
        String validatedName = getValidName(name);
        relSchema.setName(validatedName);
        featureHelper.setValues(relSchema, mirSchema);
        if (parent instanceof Catalog) {
            relSchema.setCatalog( (Catalog)parent );
        } else if ((parent == null) || (parent instanceof ModelAnnotation)) {
            processor.getPhysicalResource().getContents().add(relSchema);
        }

        return relSchema;
    }

    /******************************************************************************************************
     * Entities of type MIRSQLViewAttribute are mapped to columns; in the logical pass only when
     * the logical model is relational.
     ******************************************************************************************************/
    public Object createEntity(MIRSQLViewAttribute mirAttr, Object parent) {
        // Builds a column for a view attribute. The type comes from the attribute itself or, if it
        // has none, from its source feature.
        doStatus(mirAttr);
        long id = mirAttr.getUUID();
        byte dl = mirAttr.getDesignLevel();
        boolean isPhysicalOnly = isPhysicalOnly(dl);
        boolean isLogicalOnly = isLogicalOnly(dl);
        Column col = null;

        if (processingLogical) {
            if (isPhysicalOnly) {
                String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.dleCreateUmlProp", mirAttr.getDisplayName()); //$NON-NLS-1$
                throw new DesignLevelException(this, msg);
            }
            // A UML logical model has no view to own a property, so the attribute is skipped and
            // its parent is returned.
            if ( !createLogicalAsRelational ) {
                return parent; // Can't create logical attribute w/o owning class (AKA, UML2 Class)
            }

            col = relationalFactory.createColumn();
            String validatedName = getValidName(mirAttr.getName());
            col.setName(validatedName);
            addLogicalEntity(id, col);
            // The cast needs the physical object with the same uuid to be a Column or absent. When
            // it is absent, no Manifestation is recorded for the column.
            Column physCol = (Column)getPhysicalObject(id);

            if ( physCol != null ) {
                MIRClassifier clazz = mirAttr.getClassifier();
                // The column's relationship nests under the one created for its owning view or
                // class. createEntity for that classifier registered it under the classifier's
                // uuid in this same logical pass.
                Relationship parentRel = (Relationship)getRelationshipObject(clazz.getUUID());

                if ( parentRel != null ) {
                    Relationship rel = createRelationship(physCol, col, parentRel, getRelationshipType(MANIFESTATION), id);
                    // createRelationship has already named the relationship, but the name is set
                    // again here from the two column names.
                    String name = BridgesPlugin.Util.getString("BridgeEntityFactory.Default_Relationship_Name", physCol.getName(), col.getName()); //$NON-NLS-1$
                    rel.setName(name);
                } else {
                    String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.MissingParentRelationship"); //$NON-NLS-1$
                    importer.log(msg, IStatus.ERROR, null);
                }
            }
        } else {
            if (isLogicalOnly) {
                String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.dleCreateColumn", mirAttr.getDisplayName()); //$NON-NLS-1$
                throw new DesignLevelException(this, msg);
            }

            col = relationalFactory.createColumn();
            String name = getPhysicalName(mirAttr);
            String validatedName = getValidName(name);
            col.setName(validatedName);
            addPhysicalEntity(id, col);
        }

        // Values are copied before the parent check. A column rejected for a non-Table parent has
        // still had its feature values set and, in the physical pass, has already been registered
        // by uuid.
        featureHelper.setValues(col, mirAttr);
        if (parent instanceof Table) {
            ((Table)parent).getColumns().add(col);
        } else {
            logInvalidParent(col, parent);
            return parent;
        }

        // A typed attribute uses its own type. Otherwise the type of its source feature is used,
        // and with neither the column stays untyped.
        if (mirAttr.getType() != null) {
            setType(mirAttr, col);
        } else {
            MIRFeature sourceFeature = mirAttr.getSourceFeature();
            if (sourceFeature != null) {
                setType(sourceFeature, col);
            }
        }

        return col;
    }

    /******************************************************************************************************
     * Entities of type MIRAttribute contained in classes of type MIRBaseTable will always be processed and mapped as both
     * Physical and Logical objects.
     *
     * Entities of type MIRAttribute contained in classes of type MIRClass will be processed and mapped
     * as either Logical objects or being "skipped" depending on the design level of the entity and whether
     * the user selected to create logical views for a relational model.
     ******************************************************************************************************/
    public Object createEntity(MIRAttribute mirAttr, Object parent) {
        // In the logical pass the result is a Column or a UML Property and is linked to its
        // physical column. In the physical pass a Column is created only under a RelationalEntity
        // parent.
        doStatus(mirAttr);
        long id = mirAttr.getUUID();
        byte dl = mirAttr.getDesignLevel();
        boolean isPhysicalOnly = isPhysicalOnly(dl);
        boolean isLogicalOnly = isLogicalOnly(dl);

        if (processingLogical) {
            if (isPhysicalOnly) {
                String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.dleCreateUmlProp", mirAttr.getDisplayName()); //$NON-NLS-1$
                throw new DesignLevelException(this, msg);
            }
            EObject newEntity = null;

            if ( importer.createLogicalAsRelational() ) {
                // Logical relational columns keep the plain MIR name, validated, while physical
                // columns use the physical name.
                String validatedName = getValidName(mirAttr.getName());
                Column col = relationalFactory.createColumn();
                newEntity = col;
                col.setName(validatedName);

                // The column is attached and registered, and only then typed. setType can create
                // and register XSD types in dtMap along the way.
                if (parent instanceof Table) {
                    ((Table)parent).getColumns().add(col);
                    featureHelper.setValues(col, mirAttr);
                    addLogicalEntity(id, col);
                    setType(mirAttr, col);
                } else {
                    logInvalidParent(col, parent);
                    return parent;
                }
            } else {
                Property prop = umlFactory.createProperty();
                newEntity = prop;
                // UML names pass through createValidUMLName, which strips leading non-letters and
                // replaces other characters. The relational name validator is not used here.
                String validName = createValidUMLName(mirAttr.getName());
                prop.setName(validName);

                if (parent instanceof org.eclipse.uml2.Class) {
                    addLogicalEntity(mirAttr.getUUID(), prop);
                    ((org.eclipse.uml2.Class)parent).getOwnedAttributes().add(prop);
                    featureHelper.setValues(prop, mirAttr);
                    setType(mirAttr, prop);
                } else {
                    logInvalidParent(prop, parent);
                    return parent;
                }
            }

            // A Manifestation from the physical column to the new logical object is created only
            // when the physical pass produced a Column with this uuid.
            Column col = (Column)getPhysicalObject(mirAttr.getUUID());
            if ( col != null && newEntity != null ) {
                MIRClassifier clazz = mirAttr.getClassifier();
                Relationship parentRel = (Relationship)getRelationshipObject(clazz.getUUID());

                if ( parentRel != null ) {
                    Relationship rel = createRelationship(col, newEntity, parentRel, getRelationshipType(MANIFESTATION), id);
                    // getName reads the logical object's "name" feature, so the same call works
                    // for both a Column and a UML Property.
                    String name = BridgesPlugin.Util.getString("BridgeEntityFactory.Default_Relationship_Name", col.getName(), getName(newEntity)); //$NON-NLS-1$
                    rel.setName(name);
                } else {
                    String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.MissingParentRelationship"); //$NON-NLS-1$
                    importer.log(msg, IStatus.ERROR, null);
                }
            }

            if ( newEntity != null ) {
                return newEntity;
            }
        } else {
            // A physical attribute whose parent is not a RelationalEntity is not checked for
            // design level and is skipped without a log entry. The parent is returned.
            if (parent instanceof RelationalEntity) {
                if (isLogicalOnly) {
                    String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.dleCreateColumn", mirAttr.getDisplayName()); //$NON-NLS-1$
                    throw new DesignLevelException(this, msg);
                }

                String name = getPhysicalName(mirAttr);
                String validatedName = getValidName(name);
                Column col = relationalFactory.createColumn();
                col.setName(validatedName);
                featureHelper.setValues(col, mirAttr);

                // Only a Table can hold columns. For a RelationalEntity parent that is not a
                // Table, the column is logged as misplaced and left without a container.
                if (parent instanceof Table) {
                    ((Table)parent).getColumns().add(col);
                    addPhysicalEntity(mirAttr.getUUID(), col);
                    setType(mirAttr, col);
                    return col;
                }

                logInvalidParent(col, parent);
            }
        }

        return parent;
    }

    /*********************************************************************************************************
     * Entities of type MIRCandidateKey contained in classes of type MIRBaseTable will always be processed and mapped as both
     * Physical and Logical objects.
     *
     * Entities of type MIRCandidateKey contained in classes of type MIRClass will be processed and mapped
     * as either Logical objects or being "skipped" depending on the design level of the entity and whether
     * the user selected to create logical views for a relational model.
     *********************************************************************************************************/
    public Object createEntity(MIRCandidateKey mirKey, Object parent) {
        // Builds a primary key or unique constraint on a BaseTable parent. A UML logical model
        // skips the key and returns the parent.
        doStatus(mirKey);
        byte dl = mirKey.getDesignLevel();
        boolean isPhysicalOnly = isPhysicalOnly(dl);
        boolean isLogicalOnly = isLogicalOnly(dl);

        if (processingLogical) {
            if (isPhysicalOnly) {
                String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.dleCreateKey", mirKey.getDisplayName()); //$NON-NLS-1$
                throw new DesignLevelException(this, msg);
            }

            if ( importer.createLogicalAsRelational() ) {
                if (parent instanceof BaseTable) {
                    String validatedName = getValidName(mirKey.getName());
                    UniqueKey relKey = null;

                    // A key that is the primary key of its class replaces the table's primary key.
                    // Any other key is appended to the table's unique constraints.
                    if (mirKey.getPrimaryOfClass() != null) {
                        relKey = relationalFactory.createPrimaryKey();
                        ((BaseTable)parent).setPrimaryKey( (PrimaryKey) relKey );
                    } else {
                        relKey = relationalFactory.createUniqueConstraint();
                        ((BaseTable)parent).getUniqueConstraints().add(relKey);
                    }

                    relKey.setName(validatedName);
                    featureHelper.setValues(relKey, mirKey);
                    addLogicalEntity(mirKey.getUUID(), relKey);

                    return relKey;
                }

                // A throwaway PrimaryKey is created only so that logInvalidParent can report a
                // child type name.
                logInvalidParent(relationalFactory.createPrimaryKey(), parent);
                return parent;
            }

            return parent;
        }

        if (isLogicalOnly) {
            String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.dleCreateKey", mirKey.getDisplayName()); //$NON-NLS-1$
            throw new DesignLevelException(this, msg);
        }

        if (parent instanceof BaseTable) {
            String name = getPhysicalName(mirKey);
            String validatedName = getValidName(name);
            UniqueKey relKey = null;

            // The physical branch applies the same primary-or-unique rule but takes its name from
            // getPhysicalName.
            if (mirKey.getPrimaryOfClass() != null) {
                relKey = relationalFactory.createPrimaryKey();
                ((BaseTable)parent).setPrimaryKey( (PrimaryKey) relKey );
            } else {
                relKey = relationalFactory.createUniqueConstraint();
                ((BaseTable)parent).getUniqueConstraints().add(relKey);
            }

            relKey.setName(validatedName);
            featureHelper.setValues(relKey, mirKey);
            addPhysicalEntity(mirKey.getUUID(), relKey);

            return relKey;
        }

        logInvalidParent(relationalFactory.createPrimaryKey(), parent);
        return parent;
    }

    /*********************************************************************************************************
     * Entities of type MIRForeignKey contained in classes of type MIRBaseTable will always be processed and mapped as both
     * Physical and Logical objects.
     *
     * Entities of type MIRForeignKey contained in classes of type MIRClass will be processed and mapped
     * as either Logical objects or being "skipped" depending on the design level of the entity and whether
     * the user selected to create logical views for a relational model.
     *********************************************************************************************************/
    public Object createEntity(MIRForeignKey mirKey, Object parent) {
        // Builds a foreign key on a BaseTable parent and makes its name unique among the foreign
        // keys already on that table.
        doStatus(mirKey);
        byte dl = mirKey.getDesignLevel();
        boolean isPhysicalOnly = isPhysicalOnly(dl);
        boolean isLogicalOnly = isLogicalOnly(dl);

        if (processingLogical) {
            if ( isPhysicalOnly ) {
                String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.dleCreateKey", mirKey.getDisplayName()); //$NON-NLS-1$
                throw new DesignLevelException(this, msg);
            }

            if ( importer.createLogicalAsRelational() ) {
                if ( parent instanceof BaseTable ) {
                    ForeignKey relFK = relationalFactory.createForeignKey();
                    BaseTable bt = (BaseTable)parent;
                    String name = mirKey.getName();
                    // A null or blank foreign key name becomes DEFAULT_FK_NAME before validation.
                    if ( name == null || name.trim().length() == 0 ) {
                        name = DEFAULT_FK_NAME;
                    }
                    String validatedName = getValidName(name);

                    // On a table with no foreign keys yet, the validated name is used as-is.
                    // Otherwise the existing names are collected and the validator picks a unique
                    // variant; when it returns null, the validated name is kept.
                    if ( bt.getForeignKeys().isEmpty() ) {
                        relFK.setName(validatedName);
                    } else {
                        Collection fkNames = new ArrayList();

                        for (Iterator fks = bt.getForeignKeys().iterator(); fks.hasNext();) {
                            ForeignKey nxt = (ForeignKey)fks.next();

                            if ( nxt != relFK ) {
                                fkNames.add(nxt.getName());
                            }
                        }

                        String uniqueName = nameValidator.createUniqueName(validatedName, fkNames);

                        if ( uniqueName != null ) {
                            relFK.setName(uniqueName);
                        } else {
                            relFK.setName(validatedName);
                        }
                    }

                    // The key is added to the table only after it has been named, so the sibling
                    // list gathered above holds only earlier keys.
                    bt.getForeignKeys().add(relFK);
                    featureHelper.setValues(relFK, mirKey);
                    addLogicalEntity(mirKey.getUUID(), relFK);

                    return relFK;
                }

                logInvalidParent(relationalFactory.createForeignKey(), parent);
                return parent;
            }

            return parent;
        }

        if ( isLogicalOnly ) {
            String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.dleCreateKey", mirKey.getDisplayName()); //$NON-NLS-1$
            throw new DesignLevelException(this, msg);
        }

        if ( parent instanceof BaseTable ) {
            ForeignKey relFK = relationalFactory.createForeignKey();
            BaseTable bt = (BaseTable)parent;
            // The physical branch names the key from getPhysicalName and applies the same default
            // and uniqueness rules.
            String name = getPhysicalName(mirKey);
            if ( name == null || name.trim().length() == 0 ) {
                name = DEFAULT_FK_NAME;
            }
            String validatedName = getValidName(name);

            if ( bt.getForeignKeys().isEmpty() ) {
                relFK.setName(validatedName);
            } else {
                Collection fkNames = new ArrayList();

                for (Iterator fks = bt.getForeignKeys().iterator(); fks.hasNext();) {
                    ForeignKey nxt = (ForeignKey)fks.next();

                    if ( nxt != relFK ) {
                        fkNames.add(nxt.getName());
                    }
                }

                String uniqueName = nameValidator.createUniqueName(validatedName, fkNames);

                if ( uniqueName != null ) {
                    relFK.setName(uniqueName);
                } else {
                    relFK.setName(validatedName);
                }
            }

            bt.getForeignKeys().add(relFK);
            featureHelper.setValues(relFK, mirKey);
            addPhysicalEntity(mirKey.getUUID(), relFK);

            return relFK;
        }

        logInvalidParent(relationalFactory.createForeignKey(), parent);
        return parent;
    }

    public Object createEntity(MIRGeneralization mirGen, Object parent) {
        // Generalizations are built in postProcess, when both the subtype and the supertype can be
        // found in logicalById.
        generalizations.add(mirGen);
        return parent;
    }

    /**
     * Indexes exist only in the physical model, so the logical pass skips them and returns the
     * parent.
     */
    public Object createEntity(MIRIndex mirIndex, Object parent) {
        doStatus(mirIndex);

        if ( processingLogical ) {
            return parent;
        }

        Index index = relationalFactory.createIndex();

        if (parent instanceof Table) {
            String name = getPhysicalName(mirIndex);
            String validatedName = getValidName(name);
            Table table = (Table)parent;
            // The index name is prefixed with its table's name, then validated, then made unique
            // across indexNames. For example, table "ORDERS" with index "IX1" gives "ORDERS_IX1";
            // a second "ORDERS_IX1" is replaced by the validator's unique variant.
            validatedName = ( table.getName() == null )
                ? validatedName : (table.getName() + UNDERSCORE_CHARACTER + validatedName);
            String validName = nameValidator.createValidName(validatedName);
            if (validName != null) {
                validatedName = validName;
            }
            String uniqueName = nameValidator.createUniqueName(validatedName, indexNames);
            if (uniqueName != null) {
                index.setName(uniqueName);
                indexNames.add(uniqueName);
            } else {
                index.setName(validatedName);
                indexNames.add(validatedName);
            }
            // Every imported index is marked non-unique, whatever the MIR index says, unless
            // setValues below changes it.
            index.setUnique(false);
            featureHelper.setValues(index, mirIndex);

            // An index is owned by the table's schema or catalog, not by the table. The table must
            // already be attached to a container for the index to be placed.
            Object grandparent = table.eContainer();

            if ( grandparent instanceof Schema ) {
                index.setSchema((Schema)grandparent);
            } else if (grandparent instanceof Catalog) {
                index.setCatalog((Catalog)grandparent);
            } else {
                logInvalidParent(index, grandparent);
            }

            addPhysicalEntity(mirIndex.getUUID(), index);
            return index;
        }

        logInvalidParent(index, parent);
        return parent;
    }

    /**
     * Design packages become UML packages only when the logical model is UML. This method does not
     * check processingLogical.
     */
    public Object createEntity(MIRDesignPackage mirDesignPackage, Object parent) {
        doStatus(mirDesignPackage);

        if (importer.createLogicalAsRelational()) {
            return parent;
        }

        org.eclipse.uml2.Package pkg = umlFactory.createPackage();
        String validName = createValidUMLName(mirDesignPackage.getName());
        pkg.setName(validName);
        featureHelper.setValues(pkg, mirDesignPackage);
        addLogicalEntity(mirDesignPackage.getUUID(), pkg);

        // A top-level package goes under umlRoot. A nested package goes under its parent package.
        // Any other parent is logged.
        if ( parent == null ) {
            umlRoot.getOwnedMembers().add(pkg);
        } else if ( parent instanceof org.eclipse.uml2.Package ) {
            ((org.eclipse.uml2.Package)parent).getOwnedMembers().add(pkg);
        } else {
            logInvalidParent(pkg, parent);
        }

        return pkg;
    }

    /**************************************************************************************
     * Entities of type MIRAssociation are collected in the logical pass and created in postProcess.
     **************************************************************************************/
    public Object createEntity(MIRAssociation mirAssoc, Object parent) {
        // A physical-only association is only logged as a warning, not thrown, and is not
        // collected.
        doStatus(mirAssoc);
        byte dl = mirAssoc.getDesignLevel();
        boolean isPhysicalOnly = isPhysicalOnly(dl);
        if ( isPhysicalOnly ) {
            String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.dleCreateUmlAssociation", mirAssoc.getDisplayName()); //$NON-NLS-1$
            importer.log(msg, IStatus.WARNING, null);
        }

        // Associations are collected only in the logical pass, so each one is queued once even
        // though both passes visit it.
        if ( processingLogical && !isPhysicalOnly ) {
            associations.add(mirAssoc);
        }

        return parent;
    }

    /**
     * Java picks overloads by the static type at the call site, so this method receives MIR
     * objects for which no more specific createEntity applies. Business rules are passed over
     * quietly; any other type is logged as unmapped.
     */
    public Object createEntity(MIRObject mirObject, Object parent) {
        doStatus(mirObject);

        // Validate the name
        String originalName = mirObject.getName();
        String validatedName = nameValidator.createValidName(originalName);
        if (validatedName == null) {
            validatedName = originalName;
        }

        if ( !(mirObject instanceof MIRBusinessRule) ) {
            String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.Unmapped_entity_error_1", mirObject.getClass().getName()); //$NON-NLS-1$
            importer.log(msg, IStatus.ERROR, null);
        }

        return parent;
    }

    /**
     * A physical-only model makes every object physical-only, whatever its own design level.
     */
    private boolean isPhysicalOnly(byte dl) {
        if ( processor.isPhysicalOnlyModel() ) {
            return true;
        }

        return (dl == 2);
    }

    /**
     * A logical-only model makes every object logical-only, whatever its own design level.
     */
    private boolean isLogicalOnly(byte dl) {
        if ( processor.isLogicalOnlyModel() ) {
            return true;
        }

        return (dl == 1);
    }

    /*******************************************************************************************************************
     * This method gets the Annotation from the Annotation Container if it exists.  If the annotation does not exist,
     * it creates it and adds it to the specified annotation container so that it can be initialized with the
     * appropriate information.
     *******************************************************************************************************************/
    private Annotation getAnnotation(EObject annotatedObject, int rsrcType) {
        // rsrcType picks the container. DATATYPE_MODEL, -1, or a container not yet created yields
        // no container, and the method returns null.
        AnnotationContainer cntr = null;
        switch(rsrcType) {
            case BridgeImporter.LOGICAL_MODEL:
                cntr = logicalAnnotations;
                break;
            case BridgeImporter.PHYSICAL_MODEL:
                cntr = physicalAnnotations;
                break;
            case BridgeImporter.RELATIONSHIPS_MODEL:
                cntr = relationshipAnnotations;
                break;
            default:
                break;
        }

        if ( cntr == null ) {
            return null;
        }

        // An existing annotation is reused. A new one is attached to the container as soon as it
        // is created, so callers only fill it in.
        Annotation ann = cntr.findAnnotation(annotatedObject);
        if ( ann == null ) {
            ann = coreFactory.createAnnotation();
            ann.setAnnotatedObject(annotatedObject);
            ann.setAnnotationContainer(cntr);
        }

        return ann;
    }

    /**********************************************************************************************
     * This method is used to create an 'Annotation' for the specified object.  It sets the
     * 'description' for the specified annotation.
     **********************************************************************************************/
    public void addAnnotation(EObject annotatedObject, String description, int rsrcType) {
        // Verify needed objects
        if (description == null || description.trim().length() == 0) {
            return;
        }

        // Blank descriptions are ignored. XSD components keep the description as user info in
        // their own annotation, while all other objects get it on their Annotation in the
        // container chosen by rsrcType.
        if (annotatedObject instanceof XSDConcreteComponent) {
            XsdUtil.addUserInfoAttribute((XSDConcreteComponent)annotatedObject, description);

        } else {
            // Create the annotation
            Annotation ann = getAnnotation(annotatedObject, rsrcType);
            if (ann != null) ann.setDescription(description);
        }
    }

    /**********************************************************************************************
     * This method is used to create an 'Annotation' for the specified object.  It adds a
     * 'tag' with the specified name and value to the specified annotation.
     **********************************************************************************************/
    public void addTag(EObject annotatedObject, String tagName, String value) {
        // The resource type is derived from where the object lives, or, for an uncontained object,
        // from its metamodel package (see getResourceType).
        int rsrcType = getResourceType(annotatedObject);
        addTag(annotatedObject, tagName, value, rsrcType);
    }

    /**********************************************************************************************
     * This method is used to create an 'Annotation' for the specified object.  It adds a
     * 'tag' with the specified name and value to the specified annotation.
     **********************************************************************************************/
    public void addTag(EObject annotatedObject, String tagName, String value, int rsrcType) {
        // Verify needed objects
        if (value == null || value.trim().length() == 0) {
            return;
        }
        // Blank values are ignored and the tag name is validated, so a tag with a blank value is
        // never stored.
        String validTagName = getValidName(tagName);

        if (annotatedObject instanceof XSDConcreteComponent) {
            XsdUtil.addApplicationInfoTag((XSDConcreteComponent)annotatedObject, validTagName, value);

        } else {
            // Create the annotation
            Annotation annotation = getAnnotation(annotatedObject, rsrcType);
            if (annotation != null) {
        	// Tags are an EMap, so a second put with the same name replaces the earlier value
        	// instead of adding another.
        	annotation.getTags().put(validTagName, value);
            }
        }
    }

    /**********************************************************************************************
     * This method is used to get the tag value for the specified tag.
     **********************************************************************************************/
    public String getTag(EObject annotatedObject, String tagName) {
        // getAnnotation creates an empty annotation when none exists, so reading a tag from an
        // unannotated object leaves an empty annotation in the container.
        if ( annotatedObject == null ) {
            return null;
        }

        int rsrcType = getResourceType(annotatedObject);
        Annotation annotation = getAnnotation(annotatedObject, rsrcType);

        if ( annotation == null ) {
            return null;
        }

        return (String)annotation.getTags().get(tagName);
    }

    /**********************************************************************************************************
     * This method is called after all objects have been converted.  The physical roots and root
     * relationships are added to their resources, and associations and generalizations are created.
     **********************************************************************************************************/
    public void postProcess() {

        // The steps run in a fixed order. Physical roots are placed first, then associations are
        // built, the datatype import is added, root relationships are stored and generalizations
        // are applied. Each guarded step logs its own failure and lets the next one run.
        importer.getProgressMonitor().worked(BridgeImporter.AMOUNT_OF_WORK_FOR_CONVERTING);
        String postProcessTask = BridgesPlugin.Util.getString("BridgeEntityFactory.Post_Processing_models_1"); //$NON-NLS-1$
        importer.getProgressMonitor().subTask( postProcessTask );

        try {
            // Put all the model roots in the physical model resource.
            Iterator physRootMaps = physicalRoots.values().iterator();
            // Each value of physicalRoots is an inner bucket map. Only roots that are still
            // uncontained are collected, and tables are placed ahead of every other root.
            Collection primaryRoots = new ArrayList();
            Collection secondaryRoots = new ArrayList();

            while ( physRootMaps.hasNext() ) {
                HashMap nextMap = (HashMap)physRootMaps.next();

                for ( Iterator physRoots = nextMap.values().iterator(); physRoots.hasNext(); ) {
                    EObject next = (EObject)physRoots.next();

                    if ( next.eContainer() == null ) {
                        if ( next instanceof Table ) {
                            primaryRoots.add(next);
                        } else {
                            secondaryRoots.add(next);
                        }
                    }
                }
            }

            // Add the other roots after the tables
            primaryRoots.addAll(secondaryRoots);

            Resource physicalRsrc = processor.getPhysicalResource();
            // MtkXmiResourceImpl can take all roots in one addMany call. Any other resource gets a
            // plain addAll on its contents.
            if ( physicalRsrc instanceof MtkXmiResourceImpl ) {
                ((MtkXmiResourceImpl)physicalRsrc).addMany(primaryRoots);
            } else {
                physicalRsrc.getContents().addAll(primaryRoots);
            }
        } catch(Throwable e) {
            String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.Unexpected_exception_during_post_processing_step_1_1"); //$NON-NLS-1$
            importer.log(msg, IStatus.ERROR,new BrabeLiaCoreException(e));
        }

        // Cleared whether or not the move succeeded, so roots that were not added are dropped.
        physicalRoots.clear();

        importer.getProgressMonitor().worked(BridgeImporter.AMOUNT_OF_WORK_FOR_POST_PROCESSING1);
        postProcessTask = BridgesPlugin.Util.getString("BridgeEntityFactory.Post_Processing_models_2"); //$NON-NLS-1$
        importer.getProgressMonitor().subTask( postProcessTask );

        importer.getProgressMonitor().worked(BridgeImporter.AMOUNT_OF_WORK_FOR_POST_PROCESSING2);
        postProcessTask = BridgesPlugin.Util.getString("BridgeEntityFactory.Post_Processing_models_3"); //$NON-NLS-1$
        importer.getProgressMonitor().subTask( postProcessTask );

        // The relationships themselves stay reachable through rootRelationships or through their
        // parent relationships. Only the uuid index is discarded.
        relationshipMap.clear();

        importer.getProgressMonitor().worked(BridgeImporter.AMOUNT_OF_WORK_FOR_POST_PROCESSING3);
        postProcessTask = BridgesPlugin.Util.getString("BridgeEntityFactory.Post_Processing_models_4"); //$NON-NLS-1$
        importer.getProgressMonitor().subTask( postProcessTask );

        importer.getProgressMonitor().worked(BridgeImporter.AMOUNT_OF_WORK_FOR_POST_PROCESSING4);
        postProcessTask = BridgesPlugin.Util.getString("BridgeEntityFactory.Post_Processing_models_5"); //$NON-NLS-1$
        importer.getProgressMonitor().subTask( postProcessTask );

        // associations
        try {
            // One try block covers the whole loop. An exception from one association, such as a
            // non-numeric multiplicity failing Integer.parseInt, stops all the remaining ones, and
            // the failure is logged.
            for (Iterator associationsItr = associations.iterator(); associationsItr.hasNext();) {
                createAssociation( (MIRAssociation)associationsItr.next() );
            }
        } catch (Throwable e) {
            String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.Unexpected_exception_during_post_processing_step_5_5"); //$NON-NLS-1$
            importer.log(msg, IStatus.ERROR,new BrabeLiaCoreException(e));
        }
        associations.clear();

        importer.getProgressMonitor().worked(BridgeImporter.AMOUNT_OF_WORK_FOR_POST_PROCESSING5);
        postProcessTask = BridgesPlugin.Util.getString("BridgeEntityFactory.Post_Processing_models_6"); //$NON-NLS-1$
        importer.getProgressMonitor().subTask( postProcessTask );

        // Import the built-in datatypes into the datatype schema
        XSDImport xsdImport = XSDFactory.eINSTANCE.createXSDImport();
        // The built-in datatypes import goes in at index 0 of the datatype schema, ahead of the
        // types created during conversion. The datatype resource and its schema must exist here.
        xsdImport.setNamespace(DatatypeManager.BUILT_IN_DATATYPES_URI);
        xsdImport.setSchemaLocation(DatatypeManager.BUILT_IN_DATATYPES_URI);
        processor.getDatatypeResource().getSchema().getContents().add(0, xsdImport);

        // Add the root relationships to the relationship resource
        try {
            // Root relationships are added in one step after every relationship has been created
            // and nested. Both the list and its name registry are cleared afterwards.
            Resource relRsrc = processor.getRelationshipResource();
            if ( relRsrc instanceof MtkXmiResourceImpl ) {
                ((MtkXmiResourceImpl)relRsrc).addMany(rootRelationships);
            } else {
                relRsrc.getContents().addAll(rootRelationships);
            }
        } catch( Throwable err ) {
            String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.Unexpected_exception_during_post_processing_step_6_6"); //$NON-NLS-1$
            importer.log(msg, IStatus.ERROR,new BrabeLiaCoreException(err));
        }
        rootRelationships.clear();
        rootRelationshipNames.clear();

        // Each subtype is paired with each supertype of the generalization. A missing subtype is
        // logged once, and the supertypes are not checked for it.
        for (Iterator mirGens = generalizations.iterator(); mirGens.hasNext();) {
            MIRGeneralization next = (MIRGeneralization)mirGens.next();

            for (Iterator subtypes = next.getSubtypeClassIterator(); subtypes.hasNext();) {
                MIRClassifier mirSubtype = (MIRClassifier)subtypes.next();
                Object subClass = getLogicalObject(mirSubtype.getUUID());

                if ( subClass == null ) {
                    String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.noSubtype", next.getName()); //$NON-NLS-1$
                    importer.log(msg, IStatus.ERROR, null);
                } else {
                    for ( Iterator supertypes = next.getSupertypeClassIterator(); supertypes.hasNext(); ) {
                        MIRClassifier mirSupertype = (MIRClassifier)supertypes.next();
                        Object superClass = getLogicalObject(mirSupertype.getUUID());

                        if ( superClass == null ) {
                            String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.noSupertype", next.getName()); //$NON-NLS-1$
                            importer.log(msg, IStatus.ERROR, null);
                        } else {
                            // A relational logical model has no generalization, so tags are used
                            // instead. For a supertype Vehicle with subtypes Car and then Truck,
                            // the supertype's sub-class tag becomes "Car, Truck". Each subtype's
                            // super-class tag is "Vehicle", and with several supertypes the last
                            // one written wins.
                            if (createLogicalAsRelational) {
                                BaseTable relSuperClass = (BaseTable)superClass;
                                BaseTable relSubClass = (BaseTable)subClass;
                                String sub = BridgesPlugin.Util.getString("BridgeEntityFactory.subClass"); //$NON-NLS-1$
                                String sup = BridgesPlugin.Util.getString("BridgeEntityFactory.superClass"); //$NON-NLS-1$
                                String subs = getTag(relSuperClass, sub);
                                if ( subs == null ) {
                                    addTag(relSuperClass, sub, relSubClass.getName());
                                } else {
                                    String newSubs = subs + ", " + relSubClass.getName(); //$NON-NLS-1$
                                    addTag(relSuperClass, sub, newSubs);
                                }

                                addTag(relSubClass, sup, relSuperClass.getName());
                            } else {
                                org.eclipse.uml2.Class umlSubClass = (org.eclipse.uml2.Class)subClass;
                                org.eclipse.uml2.Class umlSuperClass = (org.eclipse.uml2.Class)superClass;

                                // For a UML logical model, a real Generalization is created on the
                                // subclass and then filled from the MIR generalization.
                                Generalization gen = umlSubClass.createGeneralization(umlSuperClass);
                                featureHelper.setValues(gen, next);
                            }
                        }
                    }
                }
            }
        }

        // The uuid maps are released at the very end, so nothing after postProcess can find
        // objects by uuid.
        physicalById.clear();
        logicalById.clear();
        importer.getProgressMonitor().worked(BridgeImporter.AMOUNT_OF_WORK_FOR_POST_PROCESSING6);
    }

    /**
     * An object inside one of the processor's resources is classified by that resource. An
     * uncontained object is classified by its metamodel package. Anything else, including
     * non-EObjects and datatype-package objects that are not in the datatype resource, gives -1.
     */
    public int getResourceType(Object obj) {
        if ( obj instanceof EObject ) {
            Resource rsrc = ((EObject)obj).eResource();

            if ( rsrc == processor.getPhysicalResource() ) {
                return BridgeImporter.PHYSICAL_MODEL;
            }

            if ( rsrc == processor.getLogicalResource() ) {
                return BridgeImporter.LOGICAL_MODEL;
            }

            if ( rsrc == processor.getRelationshipResource() ) {
                return BridgeImporter.RELATIONSHIPS_MODEL;
            }

            if ( rsrc == processor.getDatatypeResource() ) {
                return BridgeImporter.DATATYPE_MODEL;
            }

            if ( rsrc == null ) {
                // Objects not yet in a resource are classified by their package class. Relational
                // and relationship packages must match the exact impl class; UML2 matches any
                // implementation of UML2Package.
                if ( ((EObject)obj).eClass().getEPackage().getClass() == RelationalPackageImpl.class ) {
                    // An uncontained relational object counts as physical, even one built for a
                    // relational logical model, so tags added to it go to the physical
                    // annotations.
                    return BridgeImporter.PHYSICAL_MODEL;
                }
                if ( ((EObject)obj).eClass().getEPackage().getClass() == RelationshipPackageImpl.class ) {
                    return BridgeImporter.RELATIONSHIPS_MODEL;
                }
                if ( UML2Package.class.isAssignableFrom(
                    ((EObject)obj).eClass().getEPackage().getClass()) ) {
                    return BridgeImporter.LOGICAL_MODEL;
                }
            }
        }

        return -1;
    }

    /**********************************************************************************************************
     * Creates the model annotations and root objects of the target resources.
     **********************************************************************************************************/
    public void initializeResources( MIRModel model ) {
        // Datatypes **** CREATE FIRST ****
        XSDResourceImpl datatypeModel = processor.getDatatypeResource();
        // The datatype schema is created before any other resource is set up, because
        // createXSDType, postProcess and addSourceFileInfo all reach it through getSchema().
        // Incremental update is switched off, and the "xs" prefix is bound to the XML Schema
        // namespace.
        if ( datatypeModel != null ) {
            XSDSchema schema = xsdFactory.createXSDSchema();
            schema.setIncrementalUpdate(false);
            datatypeModel.getContents().add(schema);
            Map map = schema.getQNamePrefixToNamespaceMap();
            String schemaForSchemaPrefixText = "xs"; //$NON-NLS-1$
            map.put(schemaForSchemaPrefixText, "http://www.w3.org/2001/XMLSchema"); //$NON-NLS-1$
            schema.setSchemaForSchemaQNamePrefix(schemaForSchemaPrefixText);
        }

        // Physical
        Resource physResrc = processor.getPhysicalResource();
        // Each resource gets its ModelAnnotation as the first content before its annotation
        // container is created. getModelAnnotation later finds that first ModelAnnotation.
        if ( physResrc != null ) {
            ModelAnnotation ma = coreFactory.createModelAnnotation();
            ma.setPrimaryMetamodelUri("http://www.brabelia.com/metamodels/Relational"); //$NON-NLS-1$
            ma.setModelType(ModelType.PHYSICAL_LITERAL);
            physResrc.getContents().add(ma);

            ModelContents physicalContents = new ModelContents( physResrc );
            physicalAnnotations = physicalContents.getAnnotationContainer(true);
        }

        // Logical
        Resource logicalResrc = processor.getLogicalResource();
        // The logical resource's metamodel and model type depend on the import option. A UML
        // logical model also gets a root Model named after the target logical model.
        if ( logicalResrc != null ) {
            ModelAnnotation ma = coreFactory.createModelAnnotation();
            logicalResrc.getContents().add(ma);

            ModelContents logicalContents = new ModelContents( logicalResrc );
            if ( importer.createLogicalAsRelational() ) {
                ma.setPrimaryMetamodelUri("http://www.brabelia.com/metamodels/Relational"); //$NON-NLS-1$
                ma.setModelType(ModelType.VIRTUAL_LITERAL);
            } else {
                ma.setPrimaryMetamodelUri("http://www.eclipse.org/uml2/1.0.0/UML"); //$NON-NLS-1$
                ma.setModelType(ModelType.PHYSICAL_LITERAL);

                this.umlRoot = umlFactory.createModel();
                umlRoot.setName(importer.getTargetLogicalModelShortName());
                logicalResrc.getContents().add(umlRoot);
            }

            logicalAnnotations = logicalContents.getAnnotationContainer(true);
        }

        // Relationships
        Resource relationshipModel = processor.getRelationshipResource();
        // The relationship resource gets its own annotation container, which createRelationship's
        // objects use through getResourceType.
        if ( relationshipModel != null ) {
            ModelAnnotation ma = coreFactory.createModelAnnotation();
            ma.setPrimaryMetamodelUri("http://www.brabelia.com/metamodels/Relationship"); //$NON-NLS-1$
            ma.setModelType(ModelType.PHYSICAL_LITERAL);
            relationshipModel.getContents().add(ma);

            ModelContents relationshipContents = new ModelContents( relationshipModel );
            relationshipAnnotations = relationshipContents.getAnnotationContainer(true);
        }

        // Add general information about the source file to the annotations
        addSourceFileInfo(model);
    }

    /**
     * Starts a new duplicate-detection window for Uses relationships. This must be called before
     * processPropertyType, which appends to the list.
     */
    public void initEntityRelationships() {
        entityRelationships = new ArrayList();
    }

    /**
     * Links an entity to the datatype of a property type with a Uses relationship. The
     * design-level filtering works as in the createEntity overloads, but a mismatch is skipped
     * instead of thrown. The logical pass targets a UML DataType, while the physical pass targets
     * an XSD simple type.
     */
    public void processPropertyType(EObject mmEntity, MIRPropertyType mirPropType) {
        if ( mmEntity != null && mirPropType != null ) {
            boolean isPhysicalOnly = processor.isPhysicalOnlyModel();
            boolean isLogicalOnly = processor.isLogicalOnlyModel();
            byte dl = mirPropType.getDesignLevel();
            if (!isPhysicalOnly)
            {
                isPhysicalOnly = (2 == dl);
            }
            if (!isLogicalOnly)
            {
                isLogicalOnly = (1 == dl);
            }
            if (processingLogical) {
                if ( isPhysicalOnly ) {
                    return;
                }
            } else {
                if ( isLogicalOnly ) {
                    return;
                }
            }

            if (processingLogical) {
                // A UML DataType already created under this uuid is reused. Otherwise one is
                // created: a primitive for built-in types, or, for user-defined types, one owned
                // by umlRoot.
                DataType umlDT = (DataType)getLogicalObject(mirPropType.getUUID());

                if ( umlDT == null ) {
                    umlDT = createUMLType(mirPropType);
                }

                if ( umlDT != null && !existsEntityRelationship( mmEntity, umlDT, entityRelationships ) ) {
                    Relationship rel = createRelationship(mmEntity, umlDT, null, getRelationshipType(USES), mirPropType.getUUID());
                    String name = BridgesPlugin.Util.getString("BridgeEntityFactory.Uses_Relationship_Name", getName(mmEntity), umlDT.getName()); //$NON-NLS-1$
                    // The Uses name is made valid and unique against every root relationship name
                    // so far. For example, two links named "A uses T" get distinct names.
                    String uniqueName = nameValidator.createValidUniqueName(name, rootRelationshipNames);
                    rel.setName(uniqueName);
                    rootRelationshipNames.add(uniqueName);
                    entityRelationships.add(rel);
                }
            } else {
                // A cached XSD type is reused. Otherwise createXSDType resolves a built-in type or
                // builds the derived-type chain.
                XSDSimpleTypeDefinition xsdDT = (XSDSimpleTypeDefinition)getDatatypeObject(mirPropType.getUUID());
                if ( xsdDT == null ) {
                    xsdDT = createXSDType(mirPropType);
                }
                // A type that resolves to null (headless, or an unknown name) gets no relationship.
                if ( xsdDT != null && !existsEntityRelationship( mmEntity, xsdDT, entityRelationships ) ) {
                    Relationship rel = createRelationship(mmEntity, xsdDT, null, getRelationshipType(USES), mirPropType.getUUID());
                    String name = BridgesPlugin.Util.getString("BridgeEntityFactory.Uses_Relationship_Name", getName(mmEntity), xsdDT.getName()); //$NON-NLS-1$
                    String uniqueName = nameValidator.createValidUniqueName(name, rootRelationshipNames);
                    rel.setName(uniqueName);
                    rootRelationshipNames.add(uniqueName);
                    entityRelationships.add(rel);
                }
            }
        }
    }

    /**
     * Objects are compared by identity, and only relationships with exactly one source and one
     * target are considered. This is a linear scan, so its cost grows with the size of the current
     * window.
     */
    private boolean existsEntityRelationship(EObject sourceObj, EObject targetObj, List existingRels) {
        boolean exists = false;
        if (existingRels != null) {
            for (Iterator iter = existingRels.iterator(); iter.hasNext();) {
                Relationship rel = (Relationship) iter.next();
                List targets = rel.getTargets();
                List sources = rel.getSources();

                if ( (targets.size() == 1) && (sources.size() == 1) ) {
                    if ( (sourceObj == sources.get(0))
                        && (targetObj == targets.get(0)) ) {
                        exists = true;
                        break;
                    }
                }
            }
        }

        return exists;
    }

    /**********************************************************************************************************
     * Releases the resources used for the conversion.
     **********************************************************************************************************/
    public void cleanup() {

        // Releases the uuid maps, the index names and the annotation containers. The association,
        // generalization and relationship lists are not cleared here.
        dtMap.clear();
        logicalById.clear();
        physicalById.clear();
        physicalRoots.clear();
        indexNames.clear();

        logicalAnnotations      = null;
        physicalAnnotations     = null;
        relationshipAnnotations = null;
    }


    //========================================================================================================================
    // Accessors

    public boolean isProcessingLogical() {
        // Other helpers, such as the feature helper, can ask which pass is running.
        return this.processingLogical;
    }

    //========================================================================================================================
    // Helper Methods

    public String getName(Object obj) {
        // Returns "NULL" for null. For an EObject it returns the value of its "name" feature when
        // that exists and is set, and otherwise the EClass name. For any other object it returns
        // toString().
        if (obj == null)
            return NULL;

        if ( obj instanceof EObject ) {
            EObject eObj = (EObject)obj;
            EStructuralFeature namesf = eObj.eClass().getEStructuralFeature("name"); //$NON-NLS-1$

            if ( namesf != null && eObj.eGet(namesf) != null ) {
                return (String)eObj.eGet(namesf);
            }
            return eObj.eClass().getName();
        }

        return obj.toString();
    }

    /**
     * Uses the physical name, falling back to the plain name when the physical name is null or
     * blank. Objects that are not model objects, and null, give null.
     */
    public String getPhysicalName(MIRObject mirObj) {
        if ( mirObj == null )
            return null;

        if ( mirObj instanceof MIRModelObject ) {
            MIRModelObject mo = (MIRModelObject)mirObj;
            String physicalName = mo.getPhysicalName();

            if ( physicalName == null || physicalName.trim().length() == 0 ) {
                physicalName = mo.getName();
            }

            return physicalName;
        }

        return null;
    }

    /**
     * Built-in types map to UML primitive types through their XSD built-in. If that lookup gives
     * null, the type is built as a user-defined one instead. A type with values becomes an
     * Enumeration with one literal per value; otherwise it becomes a plain DataType.
     */
    private DataType createUMLType(MIRType mirType) {
        if ( !mirType.getUserDefined() ) {
            XSDSimpleTypeDefinition baseType = getBaseType(mirType.getDataType());
            if ( baseType != null ) {
                return getPrimitiveTypeForType(baseType);
            }
        }

        // User defined type. A relational logical model has no umlRoot and gets none.
        if ( umlRoot == null ) {
            return null;
        }
        DataType umlType = null;

        if ( mirType.getTypeValueCount() == 0 ) {
            umlType = umlFactory.createDataType();
        } else {
            umlType = umlFactory.createEnumeration();

            // The literals keep the order of the type values.
            for (MIRIterator vals = mirType.getTypeValueIterator(); vals.hasNext();) {
                MIRTypeValue nextVal = (MIRTypeValue)vals.next();
                EnumerationLiteral lit = umlFactory.createEnumerationLiteral();
                String validName = createValidUMLName(nextVal.getName());
                lit.setName(validName);
                ((Enumeration)umlType).getOwnedLiterals().add(lit);
            }
        }

        String validName = createValidUMLName(mirType.getName());
        umlType.setName(validName);

        featureHelper.setValues(umlType, mirType);
        addLogicalEntity(mirType.getUUID(), umlType);

        // User-defined UML types always live directly under umlRoot, whatever package the MIR type
        // came from.
        umlRoot.getOwnedMembers().add(umlType);
        return umlType;
    }

    /**
     * Built-in types resolve to a built-in XSD type and are not cached. A user-defined base type
     * resolves by its own name. A derived type gets a new named simple type in the schema, plus
     * any missing supertypes along its chain. Any other kind of type gives null.
     */
    private XSDSimpleTypeDefinition createXSDType(MIRType mirType) {
        if ( !mirType.getUserDefined() ) {
            return getBaseType(mirType.getDataType());
        }

        XSDSimpleTypeDefinition xsdType = (XSDSimpleTypeDefinition)getDatatypeObject(mirType.getUUID());

        if (xsdType != null) {
            return xsdType;
        }

        // User defined type
        if (mirType instanceof MIRBaseType) {
            return getBaseType(mirType.getName());
        } else if (mirType instanceof MIRDerivedType) {
            XSDSchema schema = processor.getDatatypeResource().getSchema();
            MIRDerivedType derivedType = (MIRDerivedType)mirType;
            xsdType = xsdFactory.createXSDSimpleTypeDefinition();

            // The name is validated and then made unique among the schema's contents of the same
            // runtime class.
            xsdType.setName(getValidUniqueName(schema, xsdType, getValidName(mirType.getName())));
            schema.getContents().add(xsdType);
            addDatatypeEntity(mirType.getUUID(), xsdType);

            MIRConcreteType mirSuperType = derivedType.getDerivedFromConcreteType();
            XSDSimpleTypeDefinition xsdSubType = xsdType;
            List createdSuperTypes = new ArrayList();
            // The walk goes up the derivation chain. It stops at a base type, which becomes the
            // last link's base, or at a derived supertype already in dtMap, which is linked and
            // reused.
            while (mirSuperType != null) {
                if (mirSuperType instanceof MIRBaseType) {
                    XSDSimpleTypeDefinition baseType = getBaseType(mirSuperType.getDataType());
                    xsdSubType.setBaseTypeDefinition(baseType);
                    mirSuperType = null;
                } else if (mirSuperType instanceof MIRDerivedType) {
                    XSDSimpleTypeDefinition xsdSuperType = (XSDSimpleTypeDefinition)getDatatypeObject(mirSuperType.getUUID());

                    if (xsdSuperType == null) {
                        xsdSuperType = xsdFactory.createXSDSimpleTypeDefinition();
                        // Uniqueness is checked against schema siblings of the same runtime class,
                        // the types created so far among them.
                        xsdSuperType.setName(getValidUniqueName(schema, xsdSuperType, getValidName(mirSuperType.getName())));
                        schema.getContents().add(xsdSuperType);
                        // Inserting at the front reverses the walk order. For D1 derived from D2,
                        // D2 from D3, and D3 from VARCHAR, the list ends as [D3, D2], so D3 is
                        // filled first.
                        createdSuperTypes.add(0, mirSuperType);
                        addDatatypeEntity(mirSuperType.getUUID(), xsdSuperType);

                        xsdSubType.setBaseTypeDefinition(xsdSuperType);
                        xsdSubType = xsdSuperType;
                        mirSuperType = ((MIRDerivedType)mirSuperType).getDerivedFromConcreteType();
                    } else {
                        // The super type already exists; link to it and stop
                        xsdSubType.setBaseTypeDefinition(xsdSuperType);
                        mirSuperType = null;
                    }
                }
            }

            // The supertypes created by the walk get their values once the chain reaches its built-in
            // type, the one nearest to it first, so that their facets and datatype info see it.
            for (Iterator created = createdSuperTypes.iterator(); created.hasNext();) {
                MIRConcreteType next = (MIRConcreteType)created.next();
                featureHelper.setValues( (XSDSimpleTypeDefinition)getDatatypeObject(next.getUUID()), next );
            }

            // The requested type is filled last, after its whole supertype chain has been linked
            // and filled.
            featureHelper.setValues(xsdType, derivedType);
        }

        return xsdType;
    }

    /**
     * Each role marked as source sets the source side, and every other role sets the target side.
     * With several roles on one side, the last one wins. Both associated classes must have logical
     * objects, or the association is logged and skipped.
     */
    private void createAssociation(MIRAssociation mirAssoc) {
        Object sourceClass = null;
        Object targetClass = null;
        MIRAssociationRole sourceRole = null;
        MIRAssociationRole targetRole = null;

        for (MIRIterator roles = mirAssoc.getAssociationRoleIterator(); roles.hasNext();) {
            MIRAssociationRole role = (MIRAssociationRole)roles.next();
            if ( role.getSource() ) {
                sourceRole = role;
                MIRClass mirClass = role.getAssociatedClass();
                sourceClass = getLogicalObject(mirClass.getUUID());
            } else {
                targetRole = role;
                MIRClass mirClass = role.getAssociatedClass();
                targetClass = getLogicalObject(mirClass.getUUID());
            }
        }

        if (sourceClass != null && targetClass != null ) {
            int sourceUpper = getMultiplicityUpperBound(sourceRole.getMultiplicity());
            int sourceLower = getMultiplicityLowerBound(sourceRole.getMultiplicity());
            int targetUpper = getMultiplicityUpperBound(targetRole.getMultiplicity());
            int targetLower = getMultiplicityLowerBound(targetRole.getMultiplicity());
            // A role with no name is named after the class at its end.
            String sourceName = ( sourceRole.getName() == null ) ? getName(sourceClass) : sourceRole.getName();
            String targetName = ( targetRole.getName() == null ) ? getName(targetClass) : targetRole.getName();
            // Only the source end can carry shared aggregation, taken from the association's
            // aggregation flag. The target end is always none.
            AggregationKind sourceAggregation = ( mirAssoc.getAggregation() ) ? AggregationKind.SHARED_LITERAL : AggregationKind.NONE_LITERAL;
            AggregationKind targetAggregation = AggregationKind.NONE_LITERAL;
            // Built from the two class names, such as "Order-Customer". The UML branch then makes
            // it unique among its siblings.
            String associationName = new StringBuffer().append(getName(sourceClass)).append(DASH_CHARACTER).append(getName(targetClass)).toString();

            if ( createLogicalAsRelational ) {
                LogicalRelationship rel = relationalFactory.createLogicalRelationship();
                rel.setName(associationName);

                BaseTable srcTbl = (BaseTable)sourceClass;
                BaseTable trgtTbl = (BaseTable)targetClass;

                // The logical relationship goes to the source table's schema, or else its catalog,
                // or else the logical resource.
                if ( srcTbl.getSchema() != null ) {
                    rel.setSchema(srcTbl.getSchema());
                } else if ( srcTbl.getCatalog() != null ) {
                    rel.setCatalog(srcTbl.getCatalog());
                } else {
                    processor.getLogicalResource().getContents().add(rel);
                }

                // Each end is named with the opposite role's name and points at its own table.
                LogicalRelationshipEnd srcEnd = relationalFactory.createLogicalRelationshipEnd();
                srcEnd.setName(targetRole.getName());
                srcEnd.setTable(srcTbl);
                rel.getEnds().add(srcEnd);

                LogicalRelationshipEnd trgtEnd = relationalFactory.createLogicalRelationshipEnd();
                trgtEnd.setName(sourceRole.getName());
                trgtEnd.setTable(trgtTbl);
                rel.getEnds().add(trgtEnd);

                // The source role's bounds set the target end's multiplicity. For example, "0..*"
                // gives lower 0 and upper -1, which maps to ZERO_TO_MANY. "0..1" maps to
                // ZERO_TO_ONE, "1" or "1..1" maps to ONE, and any other bounds, such as "1..*",
                // map to MANY.
                if ( sourceLower == 0 ) {
                    if ( sourceUpper == -1 ) {
                        trgtEnd.setMultiplicity(MultiplicityKind.ZERO_TO_MANY_LITERAL);
                    } else {
                        trgtEnd.setMultiplicity(MultiplicityKind.ZERO_TO_ONE_LITERAL);
                    }
                } else if (( sourceLower == 1 ) && ( sourceUpper == 1 )) {
                    trgtEnd.setMultiplicity(MultiplicityKind.ONE_LITERAL);
                } else {
                    trgtEnd.setMultiplicity(MultiplicityKind.MANY_LITERAL);
                }

                // The target role's bounds set the source end's multiplicity in the same way.
                if ( targetLower == 0 ) {
                    if ( targetUpper == -1 ) {
                        srcEnd.setMultiplicity(MultiplicityKind.ZERO_TO_MANY_LITERAL);
                    } else {
                        srcEnd.setMultiplicity(MultiplicityKind.ZERO_TO_ONE_LITERAL);
                    }
                } else if (( targetLower == 1 ) && ( targetUpper == 1 )) {
                    srcEnd.setMultiplicity(MultiplicityKind.ONE_LITERAL);
                } else {
                    srcEnd.setMultiplicity(MultiplicityKind.MANY_LITERAL);
                }
            } else {
                org.eclipse.uml2.Class sourceClazz = (org.eclipse.uml2.Class)sourceClass;
                org.eclipse.uml2.Class targetClazz = (org.eclipse.uml2.Class)targetClass;

                // createAssociation takes the source-side navigability and aggregation with the
                // target's name and bounds, then the target-side values with the source's name and
                // bounds. The bounds use -1 for an unbounded upper limit.
                Association association = sourceClazz.createAssociation(sourceRole.getNavigable(), sourceAggregation, targetName, targetLower, targetUpper,
                                                                             targetClazz, targetRole.getNavigable(), targetAggregation, sourceName, sourceLower, sourceUpper);
                // Uniqueness is checked among the association's siblings of the same runtime class
                // in its container.
                String uniqueName = getUniqueName(association.eContainer(), association, associationName);
                association.setName(uniqueName);

                // A role's extra constraint text becomes a Constraint holding a LiteralString. It
                // is owned by that role's class and constrains the association.
                if ( sourceRole.getExtraConstraint() != null  && sourceRole.getExtraConstraint().length() > 0 ) {
                    Constraint constraint = umlFactory.createConstraint();
                    constraint.getConstrainedElements().add(association);
                    LiteralString stringValue = umlFactory.createLiteralString();
                    stringValue.setValue(sourceRole.getExtraConstraint());
                    constraint.setSpecification(stringValue);
                    constraint.setNamespace(sourceClazz);
                }

                if ( targetRole.getExtraConstraint() != null  && targetRole.getExtraConstraint().length() > 0 ) {
                    Constraint constraint = umlFactory.createConstraint();
                    constraint.getConstrainedElements().add(association);
                    LiteralString stringValue = umlFactory.createLiteralString();
                    stringValue.setValue(targetRole.getExtraConstraint());
                    constraint.setSpecification(stringValue);
                    constraint.setNamespace(targetClazz);
                }
            }
        } else {
            String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.Association_did_not_have_both_a_source_and_target_role", mirAssoc.getName()); //$NON-NLS-1$
            importer.log(msg, IStatus.ERROR, null);
        }
    }

    /**
     * Returns -1 for null or "*". A single number is both bounds. Otherwise the text before ".."
     * is parsed, so "0..*" gives 0. Any text that is not numeric makes Integer.parseInt throw
     * NumberFormatException.
     */
    private int getMultiplicityLowerBound(String multiplicity) {
        if ( multiplicity == null ) {
            return -1;
        }

        int dots = multiplicity.indexOf(".."); //$NON-NLS-1$

        if ( dots == -1 ) {
            if ( multiplicity.equals("*") ) { //$NON-NLS-1$
                return -1;
            }

            return Integer.parseInt(multiplicity);
        }

        return Integer.parseInt(multiplicity.substring(0, dots));
    }

    /**
     * Returns -1 for null, for "*", or when the part after ".." is "*". A single number is both
     * bounds. For example, "1..5" gives 5.
     */
    private int getMultiplicityUpperBound(String multiplicity) {
        if ( multiplicity == null ) {
            return -1;
        }

        int dots = multiplicity.indexOf(".."); //$NON-NLS-1$

        if ( dots == -1 ) {
            if ( multiplicity.equals("*") ) { //$NON-NLS-1$
                return -1;
            }

            return Integer.parseInt(multiplicity);
        }

        String upper = multiplicity.substring(dots+2);

        if ( upper.equals("*") ) { //$NON-NLS-1$
            return -1;
        }

        return Integer.parseInt(upper);
    }

    /**
     * Reports the child's EClass name and the parent's EClass name, or its Java class name when
     * the parent is not an EObject. "NULL" stands in for a missing child or parent.
     */
    private void logInvalidParent(EObject child, Object parent) {
        String childName = ( child == null ) ? NULL : child.eClass().getName();
        String parentName = NULL;
        if ( parent instanceof EObject ) {
            parentName = ( parent == null ) ? NULL : ((EObject)parent).eClass().getName();
        } else {
            parentName = ( parent == null ) ? NULL : parent.getClass().getName();
        }
        String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.invalidParent", childName, parentName); //$NON-NLS-1$
        importer.log(msg, IStatus.ERROR, null);
    }

    /**
     * A logical type already created under the MIR type's uuid is reused. A base type maps to a
     * UML primitive, and the first such mapping adds an import of the primitives' resource to the
     * logical resource. Any other type goes through createUMLType.
     */
    private void setType(MIRAttribute mirAttr, Property prop) {
        MIRType mirType = mirAttr.getType();
        // An attribute without a type leaves the property untyped.
        if ( mirType == null) {
            return;
        }

        // Use the type already created for this MIR type, if any
        DataType umlType = (DataType)getLogicalObject(mirType.getUUID());
        if (umlType != null) {
            prop.setType(umlType);
            return;
        }

        if ( mirType instanceof MIRBaseType ) {
            XSDSimpleTypeDefinition xsdType = getBaseType(mirType.getName());
            umlType = getPrimitiveTypeForType(xsdType);
            prop.setType(umlType);

            if ( needsUmlDTImport && umlType != null) {
                needsUmlDTImport = false;

                Resource logicalRsrc = processor.getLogicalResource();
                if ( logicalRsrc instanceof MtkXmiResourceImpl ) {
                    addModelImport((MtkXmiResourceImpl)logicalRsrc, umlType.eResource());
                }
            }
        } else {
            umlType = createUMLType(mirType);
            prop.setType(umlType);
        }
    }

    /**
     * A user-defined derived type cached in dtMap is reused. Any other type is resolved by
     * createXSDType each time, which for built-in types means a fresh built-in lookup.
     */
    private void setType(MIRFeature mirFeature, Column col) {
        MIRType mirType = mirFeature.getType();
        if ( mirType == null) {
            return;
        }

        // Use the type already created for this MIR type, if any
        XSDSimpleTypeDefinition xsdType = (XSDSimpleTypeDefinition) getDatatypeObject(mirType.getUUID());
        if (xsdType != null) {
            col.setType(xsdType);
            return;
        }

        xsdType = createXSDType(mirType);
        col.setType(xsdType);

    }

    /**
     * The counter is post-incremented, so with a delta of 50 the subtask text changes at the 1st,
     * 51st, 101st object, and so on.
     */
    private void doStatus(MIRObject mirObject) {
        if ((count++ % importer.getProgressDelta()) == 0) {
            importer.getProgressMonitor().subTask(importer.getConversionString() + BridgesPlugin.Util.getString("BridgeEntityFactory._creating__1") + mirObject.getDisplayName() ); //$NON-NLS-1$
        }
    }

    /**
     * Unchecked, so a design-level conflict unwinds through the createEntity call and the caller's
     * traversal. It carries the factory that raised it.
     */
    public static class DesignLevelException extends RuntimeException {
        private final BridgeEntityFactory factory;

        public DesignLevelException(BridgeEntityFactory factory) {
            this.factory = factory;
        }

        public DesignLevelException(BridgeEntityFactory factory, String detailMsg) {
            super(detailMsg);
            this.factory = factory;
        }
    }

    /**
     * Resolves the XSD type to its built-in datatype and takes the UML primitive with the same
     * name. A null result or anySimpleType falls back to "string", as does any exception after it
     * is logged. In headless mode, or for a null type, it returns null.
     */
    private PrimitiveType getPrimitiveTypeForType(XSDSimpleTypeDefinition type) {
        if ( type != null && !HEADLESS ) {
            try {
                XSDSimpleTypeDefinition builtIn = dtMgr.getDatatypeForXsdType(type);
                String name = ( builtIn == null || builtIn.getName().equals("anySimpleType") ) //$NON-NLS-1$
                    ? "string" : builtIn.getName(); //$NON-NLS-1$

                return umlTypeMgr.getPrimitiveType(name);
            } catch (Exception e) {
                String name = ( type == null ) ? "string" : type.getName(); //$NON-NLS-1$
                String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.Error_getting_primitive_type_for", name); //$NON-NLS-1$
                importer.log(msg, IStatus.ERROR, e);
                return umlTypeMgr.getPrimitiveType("string"); //$NON-NLS-1$
            }
        }

        return null;
    }

    /**
     * Relationship types come from the built-in type manager, looked up by name, such as
     * MANIFESTATION or USES.
     */
    private RelationshipType getRelationshipType(String typeName) {
        return RelationshipMetamodelPlugin.getBuiltInRelationshipTypeManager().getBuiltInRelationshipType(typeName);
    }

    /**
     * Builds one description from the current time and the source, followed by lines for the tool
     * name and version. The same text and the user-defined property tags go onto every existing
     * model annotation and onto the datatype schema. Nothing is written when the model has no
     * metadata origin.
     */
    private void addSourceFileInfo(MIRModel mirModel) {
        MIRMetadataOrigin metadata =  mirModel.getMetadataOrigin();
        if ( metadata == null ) {
            return;
        }

        String modelName = metadata.getSource();
        String toolName = metadata.getToolName();
        String toolVer = metadata.getToolVersion();
        String date = new Date().toString();
        String description = BridgesPlugin.Util.getString("BridgeEntityFactory.descrptionString2", date, modelName); //$NON-NLS-1$

        StringBuffer buffer = new StringBuffer(description);

        buffer.append("\n"); //$NON-NLS-1$
        buffer.append(TOOL_NAME);
        buffer.append(toolName);

        buffer.append("\n"); //$NON-NLS-1$
        buffer.append(TOOL_VER);
        buffer.append(toolVer);


        // Add general description to all models/schema and add udp information
        Resource physResrc = processor.getPhysicalResource();
        Collection udps = importer.getUdps();
        if ( physResrc != null ) {
            // This relies on initializeResources having just added a ModelAnnotation to each
            // resource.
            ModelAnnotation ma = getModelAnnotation(physResrc);
            ma.setDescription(buffer.toString());
            addUdpTags(ma, udps);
        }

        Resource logicalResrc = processor.getLogicalResource();
        if ( logicalResrc != null ) {
            ModelAnnotation ma = getModelAnnotation(logicalResrc);
            ma.setDescription(buffer.toString());
            addUdpTags(ma, udps);
        }

        Resource relationshipModel = processor.getRelationshipResource();
        if ( relationshipModel != null ) {
            ModelAnnotation ma = getModelAnnotation(relationshipModel);
            ma.setDescription(buffer.toString());
            addUdpTags(ma, udps);
        }

        XSDResourceImpl datatypeModel = processor.getDatatypeResource();
        if ( datatypeModel != null ) {
            XSDSchema schema = datatypeModel.getSchema();
            XsdUtil.addApplicationInfoTag(schema, DESCRIPTION, buffer.toString());
            XSDAnnotation annotation = XsdUtil.getAnnotation(schema);
            addUdpTags(annotation, udps);
        }
    }

    /**
     * Returns the first ModelAnnotation among the resource's top-level contents, or null when
     * there is none or the resource is null.
     */
    private ModelAnnotation getModelAnnotation(Resource rsrc) {
        if ( rsrc == null ) {
            return null;
        }

        for ( Iterator contents = rsrc.getContents().iterator(); contents.hasNext(); ) {
            Object next = contents.next();
            if ( next instanceof ModelAnnotation ) {
                return (ModelAnnotation)next;
            }
        }

        return null;
    }

    /**
     * A null saved value is stored as an empty string, and a null name is skipped. A failure on
     * one option is logged and the loop moves on to the next. Tag names are used as given here,
     * unlike in the XSD variant.
     */
    private void addUdpTags(ModelAnnotation ma, Collection udps) {
        EMap tags = ma.getTags();
        Iterator it = udps.iterator();
        String name = null;
        String val = null;

        while ( it.hasNext() ) {
            try {
                BridgeOption next = (BridgeOption)it.next();
                name = next.getName();
                val = next.getSavedValue() == null ? new String() : next.getSavedValue();
                if ( name != null ) {
                    tags.put(name, val);
                }
            } catch (Exception e) {
                String err = BridgesPlugin.Util.getString("BridgeEntityFactory.Error_creating_User_Defined_Property_Tag", name, val); //$NON-NLS-1$
                importer.log(err, IStatus.ERROR, e);
            }
        }
    }

    /**
     * Same as the ModelAnnotation variant, except that each name is validated first and the tags
     * are written as application info on the schema annotation.
     */
    private void addUdpTags(XSDAnnotation annotation, Collection udps) {
        Iterator it = udps.iterator();
        String name = null;
        String val = null;

        while ( it.hasNext() ) {
            try {
                BridgeOption next = (BridgeOption)it.next();
                name = next.getName();
                val = next.getSavedValue() == null ? new String() : next.getSavedValue();
                if ( name != null ) {
                    String validName = getValidName(name);
                    XsdUtil.addApplicationInfoTag(annotation, validName, val);
                }
            } catch (Exception e) {
                String err = BridgesPlugin.Util.getString("BridgeEntityFactory.Error_creating_User_Defined_Property_Tag", name, val); //$NON-NLS-1$
                importer.log(err, IStatus.ERROR, e);
            }
        }
    }

    /**
     * Collects the names of siblings of the same runtime class, from the parent or, when there is
     * no parent, from the child's resource, and asks for a name that is both valid and unique. Any
     * exception or null answer keeps the given name.
     */
    private String getValidUniqueName(EObject parent, EObject child, String name) {
        String uniqueName = name;
        try {
            ArrayList siblingNames = new ArrayList();

            for ( Iterator siblings = ( parent == null )
                    ? child.eResource().getContents().iterator() : parent.eContents().iterator(); siblings.hasNext();) {
                Object next = siblings.next();
                if ( next != child && next.getClass() == child.getClass() ) {
                    siblingNames.add(getName(next));
                }
            }

            uniqueName = nameValidator.createValidUniqueName(name, siblingNames);

            if ( uniqueName == null ) {
                uniqueName = name;
            }
        } catch (Exception e) {
            uniqueName = name;
        }

        return uniqueName;
    }

    /**
     * The validated name, or the original when the validator returns null.
     */
    private String getValidName(String originalName) {
        String validatedName = nameValidator.createValidName(originalName);

        if ( validatedName == null ) {
            validatedName = originalName;
        }

        return validatedName;
    }

    /**
     * Like getValidUniqueName, but it only ensures uniqueness and leaves the name otherwise
     * unchanged.
     */
    private String getUniqueName(EObject parent, EObject child, String name) {
        String uniqueName = name;
        try {
            ArrayList siblingNames = new ArrayList();

            for ( Iterator siblings = ( parent == null )
                ? child.eResource().getContents().iterator() : parent.eContents().iterator(); siblings.hasNext();) {
                Object next = siblings.next();
                if ( next != child && next.getClass() == child.getClass() ) {
                    siblingNames.add(getName(next));
                }
            }

            uniqueName = nameValidator.createUniqueName(name, siblingNames);

            if ( uniqueName == null ) {
                uniqueName = name;
            }
        } catch (Exception e) {
            uniqueName = name;
        }

        return uniqueName;
    }

    /**
     * Stores the entity under its uuid in the bucket given by the uuid's int value divided by
     * MAX_MAP_SIZE, creating the bucket on first use. An entry already under the uuid is replaced.
     */
    private void addPhysicalEntity(long id, EObject entity) {
        Long longID = new Long(id);
        Integer mapNo = new Integer( longID.intValue()/MAX_MAP_SIZE );
        HashMap map = (HashMap)physicalById.get(mapNo);

        if ( map == null ) {
            map = new HashMap();
            physicalById.put(mapNo, map);
        }

        map.put(longID, entity);
    }

    /**
     * Returns null when the bucket or the entry is missing. Ids are bucketed exactly as in
     * addPhysicalEntity.
     */
    public Object getPhysicalObject(long id) {
        Long longID = new Long(id);
        Integer mapNo = new Integer( longID.intValue()/MAX_MAP_SIZE );
        HashMap map = (HashMap)physicalById.get(mapNo);

        if ( map == null ) {
            return null;
        }

        return map.get(longID);
    }

    /**
     * Logical counterpart of addPhysicalEntity. Logical tables, columns, keys, UML classes,
     * packages and types are registered here.
     */
    private void addLogicalEntity(long id, EObject entity) {
        Long longID = new Long(id);
        Integer mapNo = new Integer( longID.intValue()/MAX_MAP_SIZE );
        HashMap map = (HashMap)logicalById.get(mapNo);

        if ( map == null ) {
            map = new HashMap();
            logicalById.put(mapNo, map);
        }

        map.put(longID, entity);
    }

    /**
     * Adds ref as an import of owner through the modeler's editor. A ModelerCoreException is
     * logged, and processing goes on.
     */
    private void addModelImport(EmfResource owner, Resource ref) {
        ModelEditor me = ModelerCore.getModelEditor();

        try {
            me.addModelImport(owner, ref);
        } catch( ModelerCoreException err ) {
            importer.log(err.getMessage(), IStatus.ERROR, err);
        }
    }

    /**
     * Returns the object created for the id in the pass being processed: the logical one in the logical pass, the physical one
     * otherwise.
     */
    public Object getProcessedObject(long id) {
        // The lookup follows processingLogical at the moment of the call, so the same id can give
        // different objects in the two passes.
        return processingLogical ? getLogicalObject(id) : getPhysicalObject(id);
    }

    /**
     * Returns null when nothing was registered under the id in the logical pass.
     */
    public Object getLogicalObject(long id) {
        Long longID = new Long(id);
        Integer mapNo = new Integer( longID.intValue()/MAX_MAP_SIZE );
        HashMap map = (HashMap)logicalById.get(mapNo);

        if ( map == null ) {
            return null;
        }

        return map.get(longID);
    }

    /**
     * Only derived XSD types built by createXSDType are stored here.
     */
    private void addDatatypeEntity(long id, EObject entity) {
        Long longID = new Long(id);
        Integer mapNo = new Integer( longID.intValue()/MAX_MAP_SIZE );
        HashMap map = (HashMap)dtMap.get(mapNo);

        if ( map == null ) {
            map = new HashMap();
            dtMap.put(mapNo, map);
        }

        map.put(longID, entity);
    }

    /**
     * Returns the cached XSD type for a MIR type uuid, or null.
     */
    private Object getDatatypeObject(long id) {
        Long longID = new Long(id);
        Integer mapNo = new Integer( longID.intValue()/MAX_MAP_SIZE );
        HashMap map = (HashMap)dtMap.get(mapNo);

        if ( map == null ) {
            return null;
        }

        return map.get(longID);
    }

    /**
     * createRelationship registers every relationship here under the uuid it was created for.
     */
    private void addRelationshipEntity(long id, EObject entity) {
        Long longID = new Long(id);
        Integer mapNo = new Integer( longID.intValue()/MAX_MAP_SIZE );
        HashMap map = (HashMap)relationshipMap.get(mapNo);

        if ( map == null ) {
            map = new HashMap();
            relationshipMap.put(mapNo, map);
        }

        map.put(longID, entity);
    }

    /**
     * Returns null after postProcess, which clears the map.
     */
    private Object getRelationshipObject(long id) {
        Long longID = new Long(id);
        Integer mapNo = new Integer( longID.intValue()/MAX_MAP_SIZE );
        HashMap map = (HashMap)relationshipMap.get(mapNo);

        if ( map == null ) {
            return null;
        }

        return map.get(longID);
    }

    /**
     * The physical views and tables whose parent was neither a schema nor a catalog wait here
     * until postProcess.
     */
    private void addPhysicalRoot(long id, EObject entity) {
        Long longID = new Long(id);
        Integer mapNo = new Integer( longID.intValue()/MAX_MAP_SIZE );
        HashMap map = (HashMap)physicalRoots.get(mapNo);

        if ( map == null ) {
            map = new HashMap();
            physicalRoots.put(mapNo, map);
        }

        map.put(longID, entity);
    }

    /**
     * Maps the MIR base type names that are handled to workspace built-in datatypes. For example,
     * DT_VARCHAR, DT_CHAR, DT_LONG_VARCHAR and DT_UNDEFINED all map to "string". An unlisted name
     * is logged and gives null, as does a lookup failure or headless mode.
     */
    private XSDSimpleTypeDefinition getBaseType(String bt) {

        if ( HEADLESS ) {
            return null;
        }

        try {
            XSDSimpleTypeDefinition type = null;

            if (bt.equals(DT_VARCHAR)) {
                type = dtMgr.getBuiltInDatatype("string"); //$NON-NLS-1$
            } else if (bt.equals(DT_INTEGER)) {
                type = dtMgr.getBuiltInDatatype("integer"); //$NON-NLS-1$
            } else if (bt.equals(DT_CHAR)) {
                type = dtMgr.getBuiltInDatatype("string"); //$NON-NLS-1$
            } else if (bt.equals(DT_LONG_VARCHAR)) {
                type = dtMgr.getBuiltInDatatype("string"); //$NON-NLS-1$
            } else if (bt.equals(DT_NUMERIC) || bt.equals(DT_DECIMAL)) {
                type = dtMgr.getBuiltInDatatype("decimal"); //$NON-NLS-1$
            } else if (bt.equals(DT_DATE)) {
                type = dtMgr.getBuiltInDatatype("date"); //$NON-NLS-1$
            } else if (bt.equals(DT_TIMESTAMP)) {
                type = dtMgr.getBuiltInDatatype("timestamp"); //$NON-NLS-1$
            } else if (bt.equals(DT_UNDEFINED)) {
                type = dtMgr.getBuiltInDatatype("string"); //$NON-NLS-1$
            } else if (bt.equals(DT_BLOB) || bt.equals(DT_BLOB2) || bt.equals(DT_VARBINARY)) {
                type = dtMgr.getBuiltInDatatype("blob"); //$NON-NLS-1$
            } else if (bt.equals(DT_CLOB)) {
                type = dtMgr.getBuiltInDatatype("clob"); //$NON-NLS-1$
            } else if (bt.equals(DT_BOOLEAN)) {
                type = dtMgr.getBuiltInDatatype("boolean"); //$NON-NLS-1$
            } else if (bt.equals(DT_SMALLINT)) {
                type = dtMgr.getBuiltInDatatype("short"); //$NON-NLS-1$
            } else if (bt.equals(DT_FLOAT)) {
                type = dtMgr.getBuiltInDatatype("float"); //$NON-NLS-1$
            } else {
                String msg = BridgesPlugin.Util.getString("BridgeFeatureMapper.Unexpected_data_type_found", bt); //$NON-NLS-1$
                importer.log(msg, IStatus.ERROR, null);
            }

            return type;
        } catch (ModelerCoreException e) {
            String msg = BridgesPlugin.Util.getString("BridgeFeatureMapper.Unable_to_determine_Datatype_for1", bt); //$NON-NLS-1$
            importer.log(msg, IStatus.ERROR, e);
            return null;
        }
    }

    /**
     * A leading character that is not a letter is deleted and the same position is checked again.
     * Later characters other than letters, digits, underscore, dash and space become underscores,
     * and the name is cut to the validator's maximum length. For example, "9a$b" becomes "a_b".
     */
    private String createValidUMLName(String name) {
        StringBuffer newName = new StringBuffer(name);
        boolean changed = false;
        int length = newName.length();
        int maxLength = nameValidator.getMaximumLength();

        for(int index=0; index<length ;index++) {
            char c = newName.charAt(index);

            if (index == 0) {
                // First character check
                if (!Character.isLetter(c)) {
                    newName.deleteCharAt(index);
                    length--;
                    index--;
                    changed = true;
                    continue;
                }
            } else {
                if (maxLength > 0 && length > maxLength) {
                    length = maxLength;
                    newName = new StringBuffer(newName.substring(0, maxLength));
                    changed = true;
                }
                if (!Character.isLetterOrDigit(c) && c != UNDERSCORE_CHARACTER &&  c != DASH_CHARACTER && c != SPACE_CHARACTER) {
                    // Invalid character found
                    changed = true;
                    newName.setCharAt(index, UNDERSCORE_CHARACTER);
                }
            }
        }

        if ( changed ) {
            return newName.toString();
        }

        return name;
    }

    /**
     * A null source or target returns null and registers nothing. A relationship without a parent
     * joins rootRelationships; otherwise it nests under its parent. It is registered under uuid,
     * replacing any earlier entry, and gets a default name built from both ends, which callers may
     * replace.
     */
    private Relationship createRelationship(EObject sourceObj, EObject targetObj, Relationship parent,
                                            RelationshipType type, long uuid) {
        if (sourceObj == null) {
            return null;
        }

        if (targetObj == null) {
            return null;
        }

        Relationship rel = relationshipFactory.createRelationship();

        if ( parent == null ) {
            rootRelationships.add(rel);
        } else {
            parent.getOwnedRelationships().add(rel);
        }

        rel.setType(type);
        rel.getSources().add(sourceObj);
        rel.getTargets().add(targetObj);
        addRelationshipEntity(uuid, rel);

        String name = BridgesPlugin.Util.getString("BridgeEntityFactory.Default_Relationship_Name", getName(sourceObj), getName(targetObj)); //$NON-NLS-1$
        rel.setName(name);

        return rel;
    }
}
