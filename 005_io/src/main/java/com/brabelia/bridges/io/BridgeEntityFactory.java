/*
 * Builds EMF models from a MIR model: a relational physical model, a UML logical model, an XSD
 * datatype schema and a relationship model linking them. A caller runs initializeResources first.
 * It then calls the createEntity overload for each MIR object with its current parent, toggling
 * setProcessingLogical between a physical and a logical pass, and finishes with postProcess and
 * cleanup. Created objects are indexed by MIR UUID in bucketed maps, so the logical pass can find
 * the table or column built earlier for the same UUID and link it to its UML class or property
 * through a Manifestation relationship. Associations and generalizations are saved and only built
 * in postProcess.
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
import MITI.sdk.MIRStructuralFeature;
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
import com.brabelia.metamodels.relational.PrimaryKey;
import com.brabelia.metamodels.relational.RelationalEntity;
import com.brabelia.metamodels.relational.RelationalFactory;
import com.brabelia.metamodels.relational.Schema;
import com.brabelia.metamodels.relational.Table;
import com.brabelia.metamodels.relational.UniqueKey;
import com.brabelia.metamodels.relational.View;
import com.brabelia.metamodels.relationship.Relationship;
import com.brabelia.metamodels.relationship.RelationshipFactory;
import com.brabelia.metamodels.relationship.RelationshipMetamodelPlugin;
import com.brabelia.metamodels.relationship.RelationshipType;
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
import java.util.Map;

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
import org.eclipse.xsd.XSDAnnotation;
import org.eclipse.xsd.XSDConcreteComponent;
import org.eclipse.xsd.XSDFactory;
import org.eclipse.xsd.XSDImport;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.util.XSDResourceImpl;

/** 
 *  Used to create MetaModeler Object Model states via
 * USE Cases provided by External Bridges.
 */
public class BridgeEntityFactory implements BridgeConstants {

    /**
     * Placeholder text that getName returns for a null object and that logInvalidParent uses when
     * the child or parent is null.
     */
    private static final String NULL = "NULL"; //$NON-NLS-1$
    /**
     * Bucket width for every UUID-keyed map: an id goes into the inner map numbered id / 1500. For
     * example, id 3200 lands in bucket 2 and id 1499 in bucket 0.
     */
    private static final int MAX_MAP_SIZE = 1500;
    /**
     * Characters that createValidUMLName keeps as they are; any other non-letter, non-digit
     * character after the first is replaced by the underscore.
     */
    private static final char UNDERSCORE_CHARACTER = '_';
    /**
     * Besides being allowed in UML names, the dash joins the two class names of a generated
     * association name, as in "Order-Customer".
     */
    private static final char DASH_CHARACTER = '-';
    private static final char SPACE_CHARACTER = ' ';
       
    // ===========================================================================================================================
    // Variables
    
    // metamodel factories
    private final CoreFactory coreFactory = CoreFactory.eINSTANCE;
    /**
     * Shared EMF factory singletons; every relational, relationship, UML, XSD and annotation
     * object this class builds comes from one of them.
     */
    private final RelationalFactory relationalFactory = RelationalFactory.eINSTANCE;
    private final RelationshipFactory relationshipFactory = RelationshipFactory.eINSTANCE;
    private final UML2Factory umlFactory = UML2Factory.eINSTANCE;
    private final XSDFactory xsdFactory = XSDFactory.eINSTANCE;
    
    /**
     * Receives every log message, and supplies the progress monitor, progress delta, UDP options
     * and the logical model's short name.
     */
    private final BridgeImporter importer;
    /**
     * Supplies the four target resources and the model-wide logical-only and physical-only flags
     * that the design-level checks read.
     */
    private final BridgeModelProcessor processor;
    /**
     * Copies MIR feature values onto each created object; it is built with this factory and the
     * importer.
     */
    private final BridgeFeatureHelper featureHelper;
    /**
     * Produces valid and unique names. Its methods may return null, and every caller here falls
     * back to the name it passed in.
     */
    private final StringNameValidator nameValidator;
    
    // maps of model items based on id values
    private final HashMap physicalById = new HashMap();
    /**
     * physicalById and logicalById are two-level maps from bucket number to a map from Long UUID
     * to the created physical or UML object. The logical pass, setType, processPropertyType,
     * association and generalization building all read them. postProcess clears both at its end.
     */
    private final HashMap  logicalById = new HashMap();
    /**
     * Holds the Manifestation relationship created for each class, keyed by the class UUID, so the
     * relationships for that class's attributes can nest under it. It is cleared in stage 3 of
     * postProcess.
     */
    private final HashMap relationshipMap = new HashMap();
    /**
     * XSD simple types built from derived MIR types, keyed by UUID, so createXSDType and
     * processPropertyType reuse one definition per type. Base types are never stored here.
     */
    private final HashMap dtMap = new HashMap();
    /**
     * Tables and views created without a schema or catalog parent. postProcess adds those still
     * uncontained as top-level contents of the physical resource.
     */
    private final HashMap physicalRoots = new HashMap();
    /**
     * MIR associations saved in the logical pass and turned into UML associations in stage 5 of
     * postProcess, once all classes exist.
     */
    private final Collection associations = new ArrayList();
    /**
     * Relationships created without a parent relationship; they become top-level contents of the
     * relationship resource in stage 6.
     */
    private final Collection rootRelationships = new ArrayList();
    /**
     * Every MIRGeneralization seen, in either pass, kept until postProcess builds the UML
     * generalizations.
     */
    private final Collection generalizations = new ArrayList();
    
    // index names map
    private final HashSet indexNames = new HashSet();
    
    //uml
    private final PrimitiveTypeManager umlTypeMgr;
    
    // xsd
    private final DatatypeManager dtMgr;

    // temp vars that have resource set for life of this factory
    private AnnotationContainer physicalAnnotations;
    /**
     * The three annotation containers are set by initializeResources and selected by getAnnotation
     * through the resource type code. They are null before that call and after cleanup, and while
     * null, annotations and tags on non-XSD objects are silently dropped.
     */
    private AnnotationContainer logicalAnnotations;
    private AnnotationContainer relationshipAnnotations;
        
    // model keepers for adding contents
    private Model umlRoot;

    // logical switch    
    private boolean processingLogical = false;

    // boolean used for determining whether uml model need to import uml datatype model
    private boolean needsUmlDTImport;

    //production status vars
    private int count = 0;
    
    // static flag for headless operation
    public static boolean HEADLESS;
    
     
    
    // ===========================================================================================================================
    // Constructors
    
    /** 
     * Construct an instance of BridgeEntityFactory with the required arguments.
     * @param processor BridgeModelProcessor, never null
     * @param importer BridgeImporter, never null
     * @throws IllegalArgumentException if importer is null
     */
    public BridgeEntityFactory(final BridgeModelProcessor processor, 
                               final BridgeImporter importer) {
        // Only the importer is checked; the processor is stored as given.
        ArgCheck.isNotNull(importer);
        this.importer = importer;
        this.processor = processor;
        // Starts true so that the first property typed with a UML primitive adds one model import
        // to the logical resource; setType then clears it.
        this.needsUmlDTImport = true;
        // The feature helper is handed both this factory and the importer.
        this.featureHelper = new BridgeFeatureHelper(this, importer);
        this.nameValidator = new StringNameValidator();
        // In headless mode both type managers stay null. getBaseType and getPrimitiveTypeForType
        // then return null without touching them, so columns and properties built from base types
        // are left untyped.
        if(HEADLESS) {
            this.umlTypeMgr = null;
            this.dtMgr = null;
        } else {
            this.umlTypeMgr = PrimitiveTypeManager.INSTANCE;
            // Outside headless mode, built-in XSD types come from the workspace datatype manager
            // and UML primitives from the shared primitive type manager.
            this.dtMgr = ModelerCore.getWorkspaceDatatypeManager(); 
        }
    }
    
    /**
     *  Set to true if processing the logical (UML) resource, otherwise set to false.
     * @param isProcessingLogical boolean
     */
    public void setProcessingLogical(final boolean isProcessingLogical) {
        // Selects the branch every createEntity overload takes: true builds UML objects, false
        // builds relational ones. Callers switch it between the two passes.
        this.processingLogical = isProcessingLogical;
    }
    
     /** 
     *  Processing MIRSQLViewEntity Object
     * @param mirView MIRSQLViewEntity
     * @param parent java.lang.Object with valid ModeledEntity interface or recognized enumerated type
     * @return Object appropriate to entity
     */
    public Object createEntity(final MIRSQLViewEntity mirView, 
                               final Object parent) {
        // Counts this object and may update the progress sub-task.
        doStatus(mirView);
        
     // skip phyical view if logical model
        if(this.processingLogical) {
            // Views have no UML form, so in the logical pass the parent is returned unchanged and
            // nested objects keep the same parent.
            return parent;
        }
        
        // The model-wide flag wins. Otherwise the view's own design level decides, and a level of
        // 1 makes it logical-only.
        boolean isLogicalOnly = this.processor.isLogicalOnlyModel();

        // design level 1 is logical, 2 is physical
        if(!isLogicalOnly) {
            byte dl = mirView.getDesignLevel();
            isLogicalOnly = (1 == dl);
        }
        
        // A logical-only view cannot become a relational view. The unchecked DesignLevelException
        // leaves this method before anything is created.
        if(isLogicalOnly) {
            String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.dleCreateView", mirView.getDisplayName()); //$NON-NLS-1$
            throw new DesignLevelException(this, msg);
        }
        
        View relView = this.relationalFactory.createView();
        // A schema or catalog parent contains the view. Any other parent, including null, makes it
        // a physical root that postProcess adds to the resource.
        if(parent instanceof Schema) {
            relView.setSchema((Schema)parent);
        } else if(parent instanceof Catalog) {
            relView.setCatalog((Catalog)parent);
        } else {
            addPhysicalRoot(mirView.getUUID(), relView);
        }
        // The physical name falls back to the plain name when blank, and getValidName keeps the
        // original when the validator returns null.
        String name = getPhysicalName(mirView);
        String validatedName = getValidName(name); 
        relView.setName(validatedName);
        
        this.featureHelper.setValues(relView, mirView);
        // Registering the view under its UUID lets later lookups by id find it.
        addPhysicalEntity(mirView.getUUID(), relView);
        return relView;
    }
    
     /** 
     * Processing MIRClass Object
     * @param mirClass
     * @param parent java.lang.Object with valid ModeledEntity interface or recognized enumerated type
     * @return Object appropriate to entity
     */
    public Object createEntity(final MIRClass mirClass, 
                               final Object parent) {
        // Counts this object and may update the progress sub-task.
        doStatus(mirClass);
        
        // Each flag is set by the model-wide setting or by the class's own design level: 2 marks
        // physical-only and 1 logical-only.
        boolean isPhysicalOnly = this.processor.isPhysicalOnlyModel();
        boolean isLogicalOnly = this.processor.isLogicalOnlyModel();
        byte dl = mirClass.getDesignLevel();
        if(!isPhysicalOnly) isPhysicalOnly = (2 == dl);
        if(!isLogicalOnly) isLogicalOnly = (1 == dl);
        if(this.processingLogical) {
            // A physical-only class cannot become a UML class; the exception stops this call
            // before anything is created.
            if(isPhysicalOnly) {
                String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.dleCreateUmlClass", mirClass.getDisplayName()); //$NON-NLS-1$
                throw new DesignLevelException(this, msg);
            }
            org.eclipse.uml2.Class clazz = this.umlFactory.createClass();
            // UML names drop leading non-letters and replace disallowed characters with
            // underscores; see createValidUMLName.
            String validName = createValidUMLName(mirClass.getName());
            clazz.setName(validName);
            this.featureHelper.setValues(clazz, mirClass);
            // The class is registered before containment. Properties, generalizations,
            // associations and the Manifestation link all look it up by this UUID later.
            addLogicalEntity(mirClass.getUUID(), clazz);
            // A class parent nests the class, and a model or package parent owns it. A null parent
            // uses the root model made by initializeResources. Any other parent leaves the class
            // uncontained without a log entry.
            if(parent instanceof org.eclipse.uml2.Class) {
                ((org.eclipse.uml2.Class)parent).getNestedClassifiers().add(clazz);
            } else if(parent instanceof Model) {
                ((Model)parent).getOwnedMembers().add(clazz);
            } else if(parent instanceof org.eclipse.uml2.Package) {
                ((org.eclipse.uml2.Package)parent).getOwnedMembers().add(clazz);
            } else if(parent == null) {
                umlRoot.getOwnedMembers().add(clazz);
            }
            // The table with the same UUID exists only if the physical pass already ran for this
            // class. Without it, no Manifestation relationship is built.
            BaseTable table = (BaseTable) getPhysicalObject(mirClass.getUUID());
            if(table != null) {
                // With no parent relationship, this becomes a root relationship that stage 6 of
                // postProcess adds to the relationship resource.
                Relationship rel = createRelationship(table, clazz, null, getRelationshipType("Manifestation")); //$NON-NLS-1$
                if(rel != null) {
                    // Stored under the class UUID so each attribute's Manifestation relationship
                    // can be nested under it in the MIRAttribute overload.
                    addRelationshipEntity(mirClass.getUUID(), rel);
                    // The relationship name is a localized pattern filled with the table name and
                    // then the class name.
                    String name = BridgesPlugin.Util.getString("BridgeEntityFactory.Default_Relationship_Name", table.getName(), clazz.getName()); //$NON-NLS-1$
                    rel.setName(name);
                }
            }
            return clazz;
        } 
        // Physical pass: a logical-only class cannot become a table.
        if(isLogicalOnly) {
            String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.dleCreateBaseTable", mirClass.getDisplayName()); //$NON-NLS-1$
            throw new DesignLevelException(this, msg);
        }
        BaseTable bt = this.relationalFactory.createBaseTable();
        String name = getPhysicalName(mirClass);
        String validatedName = getValidName(name);
        bt.setName(validatedName);
        this.featureHelper.setValues(bt, mirClass);
        // A schema or catalog parent contains the table. Otherwise it becomes a physical root;
        // postProcess adds such roots before other root types.
        if(parent instanceof Schema) {
            bt.setSchema((Schema)parent);
        } else if(parent instanceof Catalog) {
            bt.setCatalog((Catalog)parent);
        } else {
            addPhysicalRoot(mirClass.getUUID(), bt);
        }
        // Registered so the logical pass can find this table by the class UUID and link it to the
        // UML class.
        addPhysicalEntity(mirClass.getUUID(), bt);
        return bt;
    }   
    
    /**
     *  Processing MIRDatabaseCatalog Object
     * @param mirCat MIRDatabaseCatalog
     * @param parent java.lang.Object with valid ModeledEntity interface or recognized enumerated type
     * @return Object appropriate to entity
     */
    public Object createEntity(final MIRDatabaseCatalog mirCat, 
                               final Object parent) {
        // Counts this object and may update the progress sub-task.
        doStatus(mirCat);
        
        boolean isLogicalOnly = this.processor.isLogicalOnlyModel();

        // The catalog's own design level counts only when the model is not already logical-only;
        // level 1 means logical.
        if(!isLogicalOnly) {
            byte dl = mirCat.getDesignLevel();
            isLogicalOnly = (1 == dl);
        }
        
        if(isLogicalOnly) {
            String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.dleCreateCatalog", mirCat.getDisplayName()); //$NON-NLS-1$
            throw new DesignLevelException(this, msg);
        }
        // A catalog always becomes top-level content of the physical resource, whatever the
        // parent. It is not registered by UUID or as a root.
        Catalog catalog = this.relationalFactory.createCatalog();
        String name = getPhysicalName(mirCat);
        String validatedName = getValidName(name);
        catalog.setName(validatedName);
        this.featureHelper.setValues(catalog, mirCat);
        this.processor.getPhysicalResource().getContents().add(catalog);
        return catalog;
    }
    
    /** 
     * Processing MIRDatabaseSchema Object
     * @param mirSchema MIRDatabaseSchema
     * @param parent java.lang.Object with valid ModeledEntity interface or recognized enumerated type
     * @return Object appropriate to entity
     */
    public Object createEntity(final MIRDatabaseSchema mirSchema, 
                               final Object parent) {
        // Counts this object and may update the progress sub-task.
        doStatus(mirSchema);
        
        boolean isLogicalOnly = this.processor.isLogicalOnlyModel();
        
        if(!isLogicalOnly) {
            byte dl = mirSchema.getDesignLevel();
            isLogicalOnly = (1 == dl);
        }
        
        if(isLogicalOnly) {
            String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.dleCreateSchema", mirSchema.getDisplayName()); //$NON-NLS-1$
            throw new DesignLevelException(this, msg);
        }
        
        Schema relSchema = this.relationalFactory.createSchema();
        String name = getPhysicalName(mirSchema);
        // A blank physical name and a blank plain name give the default "DatabaseSchema" before
        // validation.
        if(name == null || name.trim().length() == 0) {
            name = "DatabaseSchema"; //$NON-NLS-1$
        }
        String validatedName = getValidName(name);
        relSchema.setName(validatedName);
        this.featureHelper.setValues(relSchema, mirSchema);
        // A catalog parent contains the schema, and a null or model annotation parent makes it
        // top-level content. Any other parent leaves it uncontained and unlogged.
        if(parent instanceof Catalog) {
            relSchema.setCatalog((Catalog)parent);
        } else if(parent == null || parent instanceof ModelAnnotation) {
            this.processor.getPhysicalResource().getContents().add(relSchema);
        }
        
        return relSchema;
    }
    
     /**
     * Processing MIRSQLViewAttribute Object
     * @param mirAttr MIRSQLViewAttribute
     * @param parent java.lang.Object with valid ModeledEntity interface or recognized enumerated type
     * @return Object appropriate to entity
     */
    public Object createEntity(final MIRSQLViewAttribute mirAttr, 
                               final Object parent) {
        // Counts this object and may update the progress sub-task.
        doStatus(mirAttr);
        boolean isLogicalOnly = this.processor.isLogicalOnlyModel();
        
        if(!isLogicalOnly) {
            byte dl = mirAttr.getDesignLevel();
            isLogicalOnly = (1 == dl);
        }
        
        // View columns have no UML form, so the logical pass returns the parent unchanged.
        if(this.processingLogical) {
            return parent;
        }

        // Non-relational parents get no column and no log entry; the parent is returned.
        if(parent instanceof  RelationalEntity) {
            if(isLogicalOnly) {
                String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.dleCreateColumn", mirAttr.getDisplayName()); //$NON-NLS-1$
                throw new DesignLevelException(this, msg);
            }
            String name = getPhysicalName(mirAttr);
            String validatedName = getValidName(name);
            Column col = this.relationalFactory.createColumn();
            col.setName(validatedName);
            this.featureHelper.setValues(col, mirAttr);
            if(parent instanceof Table) {
                ((Table)parent).getColumns().add(0, col);
                addPhysicalEntity(mirAttr.getUUID(), col);
                // Types the column through the XSD setType overload, creating the XSD definition
                // when it is not cached.
                setType(mirAttr, col);
                return col;
            } 
            // A relational parent that is not a table, such as a schema, gets a log entry; the new
            // column is dropped and the parent returned.
            logInvalidParent(col, parent);
        }
        return parent;
    }
    
    /** 
     * Processing MIRAttribute Object
     * @param mirAttr MIRAttribute 
     * @param parent java.lang.Object with valid ModeledEntity interface or recognized enumerated type
     * @return Object appropriate to entity
     */
    public Object createEntity(final MIRAttribute mirAttr, 
                               final Object parent) {
        // Counts this object and may update the progress sub-task.
        doStatus(mirAttr);
        boolean isPhysicalOnly = this.processor.isPhysicalOnlyModel();
        boolean isLogicalOnly = this.processor.isLogicalOnlyModel();
        byte dl = mirAttr.getDesignLevel();

        // The model-wide flags are refined by the attribute's design level: 2 means physical-only
        // and 1 logical-only.
        if(!isPhysicalOnly) {
            isPhysicalOnly = (2 == dl);
        }
        if(!isLogicalOnly) {
            isLogicalOnly = (1 == dl);
        }
        
        if(this.processingLogical) {
            // A physical-only attribute cannot become a UML property; the exception aborts this
            // call.
            if(isPhysicalOnly) {
                String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.dleCreateUmlProp", mirAttr.getDisplayName()); //$NON-NLS-1$
                throw new DesignLevelException(this, msg);
            }
            Property prop = this.umlFactory.createProperty(); 
            String validName = createValidUMLName(mirAttr.getName());
            prop.setName(validName);
            this.featureHelper.setValues(prop, mirAttr);
            // The property is registered, typed and inserted at index 0 only under a UML class,
            // which reverses the visit order. Under any other parent it is logged and still
            // returned, unregistered.
            if(parent instanceof org.eclipse.uml2.Class) {
                addLogicalEntity(mirAttr.getUUID(), prop);
                ((org.eclipse.uml2.Class)parent).getOwnedAttributes().add(0, prop);
                setType(mirAttr, prop);
            } else {
                logInvalidParent(prop, parent);
            }
            // The column with this UUID exists only if the physical pass ran first. The link nests
            // under the owning class's Manifestation relationship, so it needs that class created
            // in this pass too.
            Column col = (Column) getPhysicalObject(mirAttr.getUUID());
            if(col != null) {
                MIRClassifier clazz = mirAttr.getClassifier();
                Relationship parentRel = (Relationship) getRelationshipObject(clazz.getUUID());
                if(parentRel != null) {
                    // Both ends are non-null here, so createRelationship returns a relationship
                    // and setting its name is safe from null.
                    Relationship rel = createRelationship(col, prop, parentRel, getRelationshipType("Manifestation")); //$NON-NLS-1$
                    String name = BridgesPlugin.Util.getString("BridgeEntityFactory.Default_Relationship_Name", col.getName(), prop.getName()); //$NON-NLS-1$
                    rel.setName(name);
                } else {
                    // Without the class's relationship, the column and property stay unlinked and
                    // only a log entry records it.
                    String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.MissingParentRelationship"); //$NON-NLS-1$
                    this.importer.log(msg, 4, null);
                }
            }
            return prop;
        }
        
        // Physical pass: only relational parents can hold a column, and a logical-only attribute
        // is rejected.
        if(parent instanceof  RelationalEntity) {
            if(isLogicalOnly) {
                String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.dleCreateColumn", mirAttr.getDisplayName()); //$NON-NLS-1$
                throw new DesignLevelException(this, msg);
            }
            String name = getPhysicalName(mirAttr);
            String validatedName = getValidName(name);
            Column col = this.relationalFactory.createColumn();
            col.setName(validatedName);
            this.featureHelper.setValues(col, mirAttr);
            if(parent instanceof Table) {
                ((Table)parent).getColumns().add(col);
                addPhysicalEntity(mirAttr.getUUID(), col);
                setType(mirAttr, col);
                return col;
            } 
            // A relational parent that is not a table gets a log entry; the column is dropped.
            logInvalidParent(col, parent);
        }
        return parent;
    }
    
    /** 
     * Processing MIRCandidateKey Object
     * @param mirKey MIRCandidateKey 
     * @param parent java.lang.Object with valid ModeledEntity interface or recognized enumerated type
     * @return Object appropriate to entity
     */
    public Object createEntity(final MIRCandidateKey mirKey, 
                                final Object parent) {
        // Counts this object and may update the progress sub-task.
        doStatus(mirKey);
        boolean isPhysicalOnly = this.processor.isPhysicalOnlyModel();
        boolean isLogicalOnly = this.processor.isLogicalOnlyModel();

        byte dl = mirKey.getDesignLevel();

        if(!isPhysicalOnly) {
            isPhysicalOnly = (2 == dl);
        }
        if(!isLogicalOnly) {
            isLogicalOnly = (1 == dl);
        }
        // Keys have no UML form, so the logical pass returns the parent unchanged.
        if(this.processingLogical) {
            return parent;
        }
        if(isLogicalOnly) {
            String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.dleCreateKey", mirKey.getDisplayName()); //$NON-NLS-1$
            throw new DesignLevelException(this, msg);
        }
        // Only base tables take keys. getPrimaryOfClass being non-null makes a primary key that is
        // set as the table's single primary key; any other key becomes an added unique constraint.
        if(parent instanceof BaseTable) {
            String name = getPhysicalName(mirKey);
            String validatedName = getValidName(name);
            UniqueKey relKey = null;
            Object keyObj;
            if(mirKey.getPrimaryOfClass() != null) {
                keyObj = this.relationalFactory.createPrimaryKey();
                ((BaseTable)parent).setPrimaryKey((PrimaryKey)keyObj);
            } else {
                keyObj =this.relationalFactory.createUniqueConstraint();
                ((BaseTable)parent).getUniqueConstraints().add(keyObj);
            }
            ((UniqueKey)keyObj).setName(validatedName);
            // Feature values are copied after the key is attached and named.
            this.featureHelper.setValues((UniqueKey)keyObj, mirKey);
            // Registered by UUID like the other physical objects.
            addPhysicalEntity(mirKey.getUUID(), (EObject) keyObj);
            return keyObj;
        }
        // A throwaway primary key is created only so the log message can name the child's class.
        logInvalidParent(this.relationalFactory.createPrimaryKey(), parent);
        return parent;
    }
    
     /** 
     * Processing MIRForeignKey Object
     * @param mirKey MIRForeignKey 
     * @param parent java.lang.Object with valid ModeledEntity interface or recognized enumerated type
     * @return Object appropriate to entity
     */
    public Object createEntity(final MIRForeignKey mirKey, 
                                final Object parent) {
        // Counts this object and may update the progress sub-task.
        doStatus(mirKey);
        boolean isPhysicalOnly = this.processor.isPhysicalOnlyModel();
        boolean isLogicalOnly = this.processor.isLogicalOnlyModel();
        byte dl = mirKey.getDesignLevel();

        if(!isPhysicalOnly) {
            isPhysicalOnly = (2 == dl);
        }
        if(!isLogicalOnly) {
            isLogicalOnly = (1 == dl);
        }
        // Foreign keys have no UML form, so the logical pass returns the parent unchanged.
        if(this.processingLogical) {
            return parent;
        }
        if(isLogicalOnly) {
            String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.dleCreateKey", mirKey.getDisplayName()); //$NON-NLS-1$
            throw new DesignLevelException(this, msg);
        }
        if(parent instanceof BaseTable) {
            ForeignKey relFK = this.relationalFactory.createForeignKey();
            BaseTable bt = (BaseTable)parent;
            String name = getPhysicalName(mirKey);
            // When both the physical name and the name are blank, the default "FKey" is used
            // before validation.
            if(name == null || name.trim().length() == 0) {
                name = "FKey"; //$NON-NLS-1$
            }
            String validatedName = getValidName(name);
            // The first foreign key on a table keeps its validated name. Later ones are made
            // unique against the names already on that table, and a null result from the validator
            // keeps the validated name.
            if(bt.getForeignKeys().isEmpty()) {
                relFK.setName(validatedName);
            } else {
                Collection fkNames = new ArrayList();
                Iterator fks = bt.getForeignKeys().iterator();
                while(fks.hasNext()) {
                    ForeignKey nxt = (ForeignKey)fks.next();
                    if(nxt != relFK) fkNames.add(nxt.getName());
                }
                String uniqueName = this.nameValidator.createUniqueName(validatedName, fkNames);
                if(uniqueName != null) {
                    relFK.setName(uniqueName);
                } else {
                    relFK.setName(validatedName);
                }
            }
            // The key is attached only after its name is chosen, so it is not among the names it
            // is compared against.
            bt.getForeignKeys().add(relFK);
            this.featureHelper.setValues(relFK, mirKey);
            addPhysicalEntity(mirKey.getUUID(), relFK);
            return relFK;
        }
        // A throwaway foreign key is built only to name the child class in the log message.
        logInvalidParent(this.relationalFactory.createForeignKey(), parent);
        return parent;
    }
    
    /**
     * Save each MIRGeneralization for later processing
     * @param mirGen
     * @param parent
     * @return the parent
     */
    public Object createEntity(final MIRGeneralization mirGen, 
                               final Object parent) {
        // Saved in both passes without status or design-level checks. The UML generalizations are
        // built in postProcess once all classes are registered.
        this.generalizations.add(mirGen);
        return parent;
    }
    
    /**
     * Create Index Class instance
     * @param mirIndex
     * @param parent
     * @return the index
     */
    public Object createEntity(final MIRIndex mirIndex, 
                               final Object parent) {
        // Counts this object and may update the progress sub-task.
        doStatus(mirIndex);
        boolean isLogicalOnly = this.processor.isLogicalOnlyModel();

        byte dl = mirIndex.getDesignLevel();

        if(!isLogicalOnly) {
            isLogicalOnly = (1 == dl);
        }
        // The design-level check comes before the pass check, so a logical-only index throws even
        // in the logical pass.
        if(isLogicalOnly) {
            String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.dleCreateIndex", mirIndex.getDisplayName()); //$NON-NLS-1$
            throw new DesignLevelException(this, msg);
        }
        if(this.processingLogical) {
            return parent;
        }
        // The index is created before the parent check so the log message for a non-table parent
        // can name its class.
        Index index = this.relationalFactory.createIndex();
        if(parent instanceof Table) {
            String name = getPhysicalName(mirIndex);
            String validatedName = getValidName(name);
            Table table = (Table)parent;
            // The table name prefixes the index name. For example, table "ORDERS" and index "IX1"
            // give "ORDERS_IX1", which is then validated again.
            validatedName = table.getName() == null ?
                            validatedName : table.getName() +  "_" + validatedName; //$NON-NLS-1$
            String tmp = this.nameValidator.createValidName(validatedName);
            if(tmp != null) validatedName = tmp;
            // Uniqueness is checked against every index name this factory has produced, across all
            // tables, and the chosen name is recorded. cleanup empties that set.
            String uniqueName = this.nameValidator.createUniqueName(validatedName, this.indexNames);
            if(uniqueName != null) {
                index.setName(uniqueName);
                this.indexNames.add(uniqueName);
            } else {
                index.setName(validatedName);
                this.indexNames.add(validatedName);
            }
            // Set to non-unique before the feature helper runs, so MIR values can still change it.
            index.setUnique(false);
            this.featureHelper.setValues(index, mirIndex);
            // The index is owned by the table's schema or catalog, not by the table. A root table
            // has no container yet, since postProcess adds roots later, so its index is logged and
            // left without an owner.
            Object grandparent = table.eContainer();
            if(grandparent instanceof Schema) {
                index.setSchema((Schema)grandparent);
            } else if(grandparent instanceof Catalog) {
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
     * Create a UML Package instance
     * @param mirDesignPackage
     * @param parent
     * @return the Package
     */
    public Object createEntity(final MIRDesignPackage mirDesignPackage, 
                               final Object parent) {
        // Packages have no design-level check and are built in whichever pass calls this.
        doStatus(mirDesignPackage);
        org.eclipse.uml2.Package pkg = this.umlFactory.createPackage();
        String validName = createValidUMLName(mirDesignPackage.getName());
        pkg.setName(validName);
        this.featureHelper.setValues(pkg, mirDesignPackage);
        // Registered by UUID so classes and types can later be found by id within it.
        addLogicalEntity(mirDesignPackage.getUUID(), pkg);
        // A null parent puts the package in the root model; a package parent owns it. Any other
        // parent is logged, and the package is returned uncontained.
        if(parent == null) {
            umlRoot.getOwnedMembers().add(pkg);
        } else if(parent instanceof org.eclipse.uml2.Package) {
            ((org.eclipse.uml2.Package)parent).getOwnedMembers().add(pkg);
        } else {
            logInvalidParent(pkg, parent);
        }
        return pkg;
    }
    
    /** 
     * Saving MIRAssociation Object for creation during post processing
     * @param mirAssoc
     * @param parent java.lang.Object with valid ModeledEntity interface or recognized enumerated type
     * @return the parent
     */
    public Object createEntity(final MIRAssociation mirAssoc, 
                               final Object parent) {
        // Counts this object and may update the progress sub-task.
        doStatus(mirAssoc);
        boolean isPhysicalOnly = this.processor.isPhysicalOnlyModel();
        boolean isLogicalOnly = this.processor.isLogicalOnlyModel();
        byte dl = mirAssoc.getDesignLevel();
        if(!isPhysicalOnly) {
            isPhysicalOnly = (2 == dl);
        }
        if(!isLogicalOnly) {
            isLogicalOnly = (1 == dl);
        }
        // A physical-only association is logged in either pass and never saved.
        if(isPhysicalOnly) {
            String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.dleCreateUmlAssociation", mirAssoc.getDisplayName()); //$NON-NLS-1$
            this.importer.log(msg, 2, null);
        }
        // Only the logical pass saves associations; the physical pass returns without storing
        // anything.
        if(this.processingLogical) {
            if(!isPhysicalOnly) {
                this.associations.add(mirAssoc);
            }
        } 
        return parent;
    }
    
    /**
     * Builds entities for subtypes of MIRObject.
     * @param mirObject generic MIRObject which is not one of the specific subtypes.
     * @param parent MetaModeler Object Model entity which owns uuid
     * @return the "parent" MetaModeler Object Model instance (same as the "parent" parameter).
     */
    public Object createEntity(final MIRObject mirObject, 
                                final Object parent) {
        // Counts this object and may update the progress sub-task.
        doStatus(mirObject);
        String originalName = mirObject.getName();
        String validatedName = this.nameValidator.createValidName(originalName);
        if(validatedName == null) validatedName = originalName;
        // Business rules pass silently; any other unmapped MIR type is logged, and no model object
        // is created.
        if(!(mirObject instanceof MIRBusinessRule)) {
            String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.Unmapped_entity_error_1",  //$NON-NLS-1$
                                                   mirObject.getClass().getName());
            this.importer.log(msg, 4, null);
        }
        return parent;
    }
    
    /**
     * Maps the resource type code to a container: 0 logical, 1 physical, 2 relationship. Any other
     * code, or a container not yet made or already cleared, gives null. An existing annotation for
     * the object is reused, so repeated calls share one annotation.
     */
    private Annotation getAnnotation(final EObject annotatedObject, 
                                     final int rsrcType) {
        AnnotationContainer cntr = null;
        switch(rsrcType) {
            case 0 :
                cntr = this.logicalAnnotations;
                break;
            case 1 :
                cntr = this.physicalAnnotations;
                break;
            case 2 :
                cntr = this.relationshipAnnotations;
                break;
        }
        if(cntr == null ) return null;
        Annotation ann = cntr.findAnnotation(annotatedObject);
        if(ann == null) {
            ann = this.coreFactory.createAnnotation();
            ann.setAnnotatedObject(annotatedObject);
            ann.setAnnotationContainer(cntr);
        }
        
        return ann;
    }
    
    
    /**
     * Add a description annotation to specified resource type
     * @param annotatedObject EObject which is annotated
     * @param msg
     * @param rsrcType value corresponding to a EMF Resource type
     */
    public void addAnnotation(final EObject annotatedObject, 
                              final String msg, 
                              final int rsrcType) {
        // Blank or null descriptions are ignored.
        if(msg == null || msg.trim().length() == 0) return;
        // XSD components keep the text as user information in their own schema annotation rather
        // than in an annotation container.
        if(annotatedObject instanceof XSDConcreteComponent) {
            XsdUtil.addUserInfoAttribute((XSDConcreteComponent)annotatedObject, msg);
        } else {
            Annotation ann = getAnnotation(annotatedObject, rsrcType);
            if(ann != null) ann.setDescription(msg);
        }
    }
    
    /**
     * Add a UDP tag to specified target
     * @param annotatedObject EObject which is annotated
     * @param tagName String name of UDP tag
     * @param msg String value of UDP tag (null OK)
     */    
    public void addTag(final EObject annotatedObject, 
                       final String tagName, 
                       final String msg) {
        // The resource type is derived from where the object lives; see getResourceType.
        int rsrcType = getResourceType(annotatedObject);
        addTag(annotatedObject, tagName, msg, rsrcType);
    }

    /**
     * Add a UDP tag to specified target
     * @param annotatedObject EObject which is annotated
     * @param tagName String name of UDP tag
     * @param msg String value of UDP tag (null OK)
     * @param rsrcType value corresponding to a EMF Resource type
     */    
    public void addTag(final EObject annotatedObject, 
                        final String tagName, 
                        final String msg, 
                        final int rsrcType) {
        // A null or blank value adds no tag.
        if(msg == null || msg.trim().length() == 0) return;
        if(annotatedObject instanceof XSDConcreteComponent) {
            XsdUtil.addApplicationInfoTag((XSDConcreteComponent)annotatedObject, tagName, msg);
        } else {
            Annotation annotation = getAnnotation(annotatedObject, rsrcType);
            // Putting into the tag map replaces any earlier value for the same tag name.
            if(annotation != null) annotation.getTags().put(tagName, msg);
        }
    }
     
    /** 
     * Handle CWM Post-Processing Step
     */
    public void postProcess() {
        // Each stage reports its own amount of work to the importer's progress monitor and sets a
        // localized sub-task name.
        this.importer.getProgressMonitor().worked(15000);
        
        // Stage 1: Add the physical entities as root elements
        String postProcessTask = BridgesPlugin.Util.getString("BridgeEntityFactory.Post_Processing_models_1"); //$NON-NLS-1$
        this.importer.getProgressMonitor().subTask(postProcessTask);
        
        try {
            // physicalRoots is two-level, so each bucket's inner map is walked. Only roots still
            // without a container are added; roots that gained a container later are skipped.
            Iterator physRootMaps = this.physicalRoots.values().iterator();
            Collection primaryRoots = new ArrayList();
            Collection secondaryRoots = new ArrayList();
            while(physRootMaps.hasNext()) {
                HashMap nextMap = (HashMap)physRootMaps.next();
                Iterator physRoots = nextMap.values().iterator();
                while(physRoots.hasNext()) {
                    EObject next = (EObject)physRoots.next();
                    if(next.eContainer() == null) {
                        // Tables come first so they precede views and other root entities in the
                        // resource. Within each group the order follows hash map iteration.
                        if(next instanceof Table) {
                            primaryRoots.add(next);
                        } else {
                            secondaryRoots.add(next);
                        }
                    }
                }
            }
            // add the "root" objects so that table objects are before procedures, functions and other "isolated" entities 
            primaryRoots.addAll(secondaryRoots);
            Resource physicalRsrc = this.processor.getPhysicalResource();
            // This resource type gets all roots through its own addMany call; any other resource
            // gets a plain addAll.
            if(physicalRsrc instanceof MtkXmiResourceImpl) {
                ((MtkXmiResourceImpl)physicalRsrc).addMany(primaryRoots);
            } else {
                physicalRsrc.getContents().addAll(primaryRoots);
            }
        } catch(Throwable e) {
            String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.Unexpected_exception_during_post_processing_step_1_1"); //$NON-NLS-1$
            this.importer.log(msg, 4, new BrabeLiaCoreException(e));
        }
        this.physicalRoots.clear();
        
        // Stage 2: Nothing
        this.importer.getProgressMonitor().worked(2000);
        postProcessTask = BridgesPlugin.Util.getString("BridgeEntityFactory.Post_Processing_models_2"); //$NON-NLS-1$
        this.importer.getProgressMonitor().subTask(postProcessTask);
        
        // Stage 3: Release the relationship lookups
        this.importer.getProgressMonitor().worked(4000);
        postProcessTask = BridgesPlugin.Util.getString("BridgeEntityFactory.Post_Processing_models_3"); //$NON-NLS-1$
        this.importer.getProgressMonitor().subTask(postProcessTask);
        // Class-level relationships are needed only while attributes are created, so the lookup is
        // released here.
        this.relationshipMap.clear();
        
        // Stage 4: Nothing
        this.importer.getProgressMonitor().worked(2000);
        postProcessTask = BridgesPlugin.Util.getString("BridgeEntityFactory.Post_Processing_models_4"); //$NON-NLS-1$
        this.importer.getProgressMonitor().subTask(postProcessTask);
        
        // Stage 5: Create UML Associations
        this.importer.getProgressMonitor().worked(1000);
        postProcessTask = BridgesPlugin.Util.getString("BridgeEntityFactory.Post_Processing_models_5"); //$NON-NLS-1$
        this.importer.getProgressMonitor().subTask(postProcessTask);
        
        // The loop sits inside the try, so the first failing association, for example one with an
        // unparsable multiplicity, stops the remaining ones after the error is logged.
        try {
            Iterator associationsItr = this.associations.iterator();
            while(associationsItr.hasNext()) {
                createUMLAssociation((MIRAssociation)associationsItr.next());
            }
        } catch(Throwable e) {
            String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.Unexpected_exception_during_post_processing_step_5_5"); //$NON-NLS-1$
            this.importer.log(msg, 4, new BrabeLiaCoreException(e));
        }
        this.associations.clear();
       
        // Stage 6: Process Relationships (and re-add import for BrabeLia Simple datatypes model)
        this.importer.getProgressMonitor().worked(1000);
        postProcessTask = BridgesPlugin.Util.getString("BridgeEntityFactory.Post_Processing_models_6"); //$NON-NLS-1$
        this.importer.getProgressMonitor().subTask(postProcessTask);
        
     // add the BrabeLia Simple DT import
        XSDImport xsdImport = XSDFactory.eINSTANCE.createXSDImport();
        xsdImport.setNamespace("http://www.brabelia.com/metamodels/SimpleDatatypes-instance");  //$NON-NLS-1$
        xsdImport.setSchemaLocation("http://www.brabelia.com/metamodels/SimpleDatatypes-instance");  //$NON-NLS-1$
        this.processor.getDatatypeResource().getSchema().getContents().add(0, xsdImport);
        try {
            // Root relationships become top-level contents of the relationship resource, in batch
            // when the resource supports addMany.
            Resource relRsrc = this.processor.getRelationshipResource();
            if(relRsrc instanceof MtkXmiResourceImpl) {
                ((MtkXmiResourceImpl)relRsrc).addMany(this.rootRelationships);
            } else {
                relRsrc.getContents().addAll(this.rootRelationships);
            }
        } catch(Throwable e) {
            String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.Unexpected_exception_during_post_processing_step_6_6"); //$NON-NLS-1$
            this.importer.log(msg, 4, new BrabeLiaCoreException(e));
        }
        this.rootRelationships.clear();
        
        // Process UML Generalizations
        Iterator mirGens = this.generalizations.iterator();
        while(mirGens.hasNext()) {
            MIRGeneralization next = (MIRGeneralization)mirGens.next();
            Iterator subtypes = next.getSubtypeClassIterator();
            while(subtypes.hasNext()) {
                MIRClassifier mirSubtype = (MIRClassifier)subtypes.next();
                org.eclipse.uml2.Class umlSubClass = (org.eclipse.uml2.Class)getLogicalObject(mirSubtype.getUUID());
                if(umlSubClass == null) {
                    String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.noSubtype", next.getName()); //$NON-NLS-1$
                    this.importer.log(msg, 4, null);
                    continue;
                }
                Iterator supertypes = next.getSupertypeClassIterator();
                while(supertypes.hasNext()) {
                    MIRClassifier mirSupertype = (MIRClassifier)supertypes.next();
                    org.eclipse.uml2.Class umlSuperClass = (org.eclipse.uml2.Class)getLogicalObject(mirSupertype.getUUID());
                    if(umlSuperClass == null) {
                        String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.noSupertype", next.getName()); //$NON-NLS-1$
                        this.importer.log(msg, 4, null);
                        continue;
                        
                    }
                    Generalization gen = umlSubClass.createGeneralization(umlSuperClass);
                    this.featureHelper.setValues(gen, next);
                }
            }
        }
        // After this, getPhysicalObject and getLogicalObject return null for every id. The
        // datatype map is kept until cleanup.
        this.physicalById.clear();
        this.logicalById.clear();
        this.importer.getProgressMonitor().worked(1000);
    }
    
    /**
     * Return the type of resource corresponding to the passed target.
     * @param obj should be an EObject, otherwise -1 is returned.
     * @return the resource type
     */
    public int getResourceType(final Object obj) {
        // Resources are compared by identity: physical 1, logical 0, relationship 2, datatype 3,
        // and -1 for anything that is not an EObject or that matches nothing.
        if(obj instanceof EObject) {
            Resource rsrc = ((EObject)obj).eResource();
            if(rsrc == this.processor.getPhysicalResource()) return 1;
            if(rsrc == this.processor.getLogicalResource()) return 0;
            if(rsrc == this.processor.getRelationshipResource()) return 2;
            if(rsrc == this.processor.getDatatypeResource()) return 3;
            // An object in no resource is classified by its metamodel package class. The
            // relational implementation gives 1, the relationship implementation 2, and any UML2
            // package 0; XSD objects fall through to -1. The classes are loaded by name on first
            // use and cached in static fields.
            if(rsrc == null) {
                if(((EObject)obj).eClass().getEPackage().getClass() == (relationalPackageImplClass == null 
                                    ? relationalPackageImplClass = loadClass("com.brabelia.metamodels.relational.impl.RelationalPackageImpl") //$NON-NLS-1$
                                    : relationalPackageImplClass)) return 1;
                if(((EObject)obj).eClass().getEPackage().getClass() == (relationshipPackageImplClass == null 
                                    ? relationshipPackageImplClass = loadClass("com.brabelia.metamodels.relationship.impl.RelationshipPackageImpl") //$NON-NLS-1$
                                    : relationshipPackageImplClass)) return 2;
                if((uml2PackageClass == null 
                                ? uml2PackageClass = loadClass("org.eclipse.uml2.UML2Package") //$NON-NLS-1$
                                : uml2PackageClass).isAssignableFrom(((EObject)obj).eClass().getEPackage().getClass())) return 0;
            }
        }
        return -1;
    }

    /** 
     *  Convenience method used to initialize or refresh various resources and related variables.
     * @param model MIRModel
     */
    public void initializeResources(final MIRModel model) {
        // The datatype resource gets a new schema with incremental updates off and the prefix "xs"
        // bound to the XML Schema namespace.
        XSDResourceImpl datatypeModel = this.processor.getDatatypeResource();
        if(datatypeModel != null) {
            XSDSchema schema = this.xsdFactory.createXSDSchema();
            schema.setIncrementalUpdate(false);
            datatypeModel.getContents().add(schema);
    
            // add xsd schema for schema 
            Map map = schema.getQNamePrefixToNamespaceMap();
            String schemaForSchemaPrefixText = "xs"; //$NON-NLS-1$
            map.put(schemaForSchemaPrefixText, "http://www.w3.org/2001/XMLSchema"); //$NON-NLS-1$
            schema.setSchemaForSchemaQNamePrefix(schemaForSchemaPrefixText);
        }
        
        Resource physResrc = this.processor.getPhysicalResource();
        if(physResrc != null) {
            // Each existing resource gets a model annotation naming its primary metamodel and
            // model type, plus the annotation container that getAnnotation later uses for that
            // resource type.
            ModelAnnotation ma = this.coreFactory.createModelAnnotation();
            ma.setPrimaryMetamodelUri("http://www.brabelia.com/metamodels/Relational"); //$NON-NLS-1$
            ma.setModelType(ModelType.PHYSICAL_LITERAL);
            physResrc.getContents().add(ma);
            ModelContents physicalContents = new ModelContents(physResrc);
            this.physicalAnnotations = physicalContents.getAnnotationContainer(true);
        }

        
        Resource logicalResrc = this.processor.getLogicalResource();
        if(logicalResrc != null) {
            ModelAnnotation ma = this.coreFactory.createModelAnnotation();
            ma.setPrimaryMetamodelUri("http://www.eclipse.org/uml2/1.0.0/UML"); //$NON-NLS-1$
            ma.setModelType(ModelType.PHYSICAL_LITERAL);
            logicalResrc.getContents().add(ma);
            ModelContents logicalContents = new ModelContents(logicalResrc);
            this.logicalAnnotations = logicalContents.getAnnotationContainer(true);
        }
        // The root model is always created. Without a logical resource it stays uncontained, but
        // classes, packages and UML types are still added to it.
        this.umlRoot = this.umlFactory.createModel();
        this.umlRoot.setName(this.importer.getTargetLogicalModelShortName());
        if(logicalResrc != null) logicalResrc.getContents().add(this.umlRoot);

        Resource relationshipModel = this.processor.getRelationshipResource();
        if(relationshipModel != null) {
            ModelAnnotation ma = this.coreFactory.createModelAnnotation();
            ma.setPrimaryMetamodelUri("http://www.brabelia.com/metamodels/Relationship"); //$NON-NLS-1$
            ma.setModelType(ModelType.PHYSICAL_LITERAL);
            relationshipModel.getContents().add(ma);
            ModelContents relationshipContents = new ModelContents(relationshipModel);
            this.relationshipAnnotations = relationshipContents.getAnnotationContainer(true);
        }
        // Runs after the model annotations are added, because addSourceFileInfo finds them among
        // each resource's contents.
        addSourceFileInfo(model);
        // Outside headless mode, the physical model imports the datatype model, and the
        // relationship model imports both the physical and the logical models. One try covers all
        // three, so a failure skips the imports after it.
        if(!HEADLESS) {
            ModelEditor me = ModelerCore.getModelEditor();
            try {
                me.addModelImport((EmfResource)physResrc, datatypeModel);
                me.addModelImport((EmfResource)relationshipModel, physResrc);
                me.addModelImport((EmfResource)relationshipModel, logicalResrc);
            } catch(ModelerCoreException e) {
                this.importer.log(e.getMessage(), 4, e);
            }
        }
    }
    
    /**  Builds a Relationship between a MetaModeler Object Model object and the associated Property Type (UML)
     *                  or Datatype (XSD)
     * @param mmEntity MetaModeler Object Model entity
     * @param mirPropType MIRPropertyType
     */
    public void processPropertyType(final EObject mmEntity, 
                                    final MIRPropertyType mirPropType) {
        // Does nothing if either argument is null.
        if(mmEntity == null || mirPropType == null) return;
        boolean isPhysicalOnly = this.processor.isPhysicalOnlyModel();
        boolean isLogicalOnly = this.processor.isLogicalOnlyModel();
        byte dl = mirPropType.getDesignLevel();
        if(!isPhysicalOnly) isPhysicalOnly = (2 == dl);
        if(!isLogicalOnly) isLogicalOnly = (1 == dl);
        // Logical pass: a UML type is reused by UUID or created, and a root Usage relationship is
        // built from the entity to it.
        if(this.processingLogical) {
            if(isPhysicalOnly) return;
            
            DataType umlDT = (DataType)getLogicalObject(mirPropType.getUUID());
            if(umlDT == null) { 
                umlDT = createUMLType(mirPropType);
            }
            Relationship rel = createRelationship(mmEntity, umlDT, null, getRelationshipType("Usage")); //$NON-NLS-1$
            String name = BridgesPlugin.Util.getString("BridgeEntityFactory.Uses_Relationship_Name", getName(mmEntity), umlDT.getName()); //$NON-NLS-1$
            rel.setName(name);
        } else {    
            // Physical pass: a logical-only type is skipped. Derived types are reused from the
            // datatype map; base types resolve to built-ins on every call.
            if(isLogicalOnly) return;
            XSDSimpleTypeDefinition xsdDT = (XSDSimpleTypeDefinition)getDatatypeObject(mirPropType.getUUID());
            if(xsdDT == null) {
                xsdDT = createXSDType(mirPropType);
            }
            Relationship rel = createRelationship(mmEntity, xsdDT, null, getRelationshipType("Usage")); //$NON-NLS-1$
            // A type that resolves to null (headless, or an unknown name) gets no relationship.
            if(rel == null) return;
            String name = BridgesPlugin.Util.getString("BridgeEntityFactory.Uses_Relationship_Name", getName(mmEntity), xsdDT.getName()); //$NON-NLS-1$
            rel.setName(name);
        }
    }
    
    /** 
     * Cleanup class members no longer needed
     */
    public void cleanup() {
        // Releases the lookup maps and the index name set. After this, addAnnotation and addTag
        // drop everything except XSD targets, because getAnnotation finds no container.
        this.dtMap.clear();
        this.logicalById.clear();
        this.physicalById.clear();
        this.physicalRoots.clear();
        this.indexNames.clear();
        this.logicalAnnotations = null;
        this.physicalAnnotations = null;
        this.relationshipAnnotations = null;
    }

    /**
     * @return true if processing a UML resource else false
     */
    public boolean isProcessingLogical() {
        return this.processingLogical;
    }

    /**
     * Return the name of an EObject, or its class name when it has no name
     */
    public String getName(final Object obj) {
        // Reads the reflective "name" feature. When it is absent or null, the metaclass name is
        // used, so an unnamed column gives "Column". Non-EObjects use toString.
        if(obj == null) return NULL;
        if(obj instanceof EObject) {
            EObject eObj = (EObject)obj;
            EStructuralFeature namesf = eObj.eClass().getEStructuralFeature("name"); //$NON-NLS-1$
            if(namesf != null && eObj.eGet(namesf) != null) return (String)eObj.eGet(namesf);
            return eObj.eClass().getName();
        } 
        return obj.toString();
    }
    
    /**
     * Return the physical name of a MIR model object, falling back to its name
     */
    public String getPhysicalName(final MIRObject mirObj) {
        // A blank physical name falls back to the plain name. Objects that are not MIRModelObjects
        // give null.
        if(mirObj == null) return null;
        if(mirObj instanceof MIRModelObject) {
            MIRModelObject mo = (MIRModelObject)mirObj;
            String physicalName = mo.getPhysicalName();
            if(physicalName == null || physicalName.trim().length() == 0) {
                physicalName = mo.getName();
            }
            return physicalName;
        }
        return null;
    }
    
    
    // ===========================================================================================================================
    // Helpers
    
    /**
     * Build a  UML data type
     */
    private DataType createUMLType(final MIRType mirType) {
        // A type with no values becomes a plain DataType. One with values becomes an Enumeration
        // with one literal per value; the DataType casts below hold because a UML2 Enumeration is
        // a DataType.
        DataType umlType = null;
        Object umlElement;
        if(mirType.getTypeValueCount() == 0) {
            umlElement = this.umlFactory.createDataType();
        } else {
            umlElement = this.umlFactory.createEnumeration();
            MIRIterator vals = mirType.getTypeValueIterator();
            while(vals.hasNext()) {
                MIRTypeValue nextVal = (MIRTypeValue)vals.next();
                // Literals keep the iterator order.
                EnumerationLiteral lit = this.umlFactory.createEnumerationLiteral();
                String validName = createValidUMLName(nextVal.getName());
                lit.setName(validName);
                ((Enumeration)umlElement).getOwnedLiterals().add(lit);
            }
        }
        String validName = createValidUMLName(mirType.getName());
        ((DataType)umlElement).setName(validName);
        // Every UML type is registered by UUID and owned by the root model, whatever package the
        // MIR type came from.
        this.featureHelper.setValues((DataType)umlElement, mirType);
        addLogicalEntity(mirType.getUUID(), (EObject)umlElement);
        this.umlRoot.getOwnedMembers().add(umlElement);
        return (DataType)umlElement;
    }
    
    /**
     * Build an XSD simple type definition
     */
    private XSDSimpleTypeDefinition createXSDType(final MIRType mirType) {
        // A cached derived type is returned at once. Base types map to built-ins and are neither
        // added to the schema nor cached.
        XSDSimpleTypeDefinition xsdType = (XSDSimpleTypeDefinition)getDatatypeObject(mirType.getUUID());
        if(xsdType != null) return xsdType;
        if(mirType instanceof MIRBaseType) {
            return getBaseType(mirType.getName());
        } else if(mirType instanceof MIRDerivedType) {
            // A derived type gets a new simple type named uniquely among same-class siblings in
            // the schema. It is added to the schema and registered before its ancestry is walked.
            XSDSchema schema = this.processor.getDatatypeResource().getSchema();
            MIRDerivedType derivedType = (MIRDerivedType)mirType;
            xsdType = this.xsdFactory.createXSDSimpleTypeDefinition();
            xsdType.setName(getValidUniqueName(schema, xsdType, getValidName(mirType.getName())));
            schema.getContents().add(xsdType);
            addDatatypeEntity(mirType.getUUID(), xsdType);
            MIRConcreteType mirSuperType = derivedType.getDerivedFromConcreteType();
            XSDSimpleTypeDefinition tmp = xsdType;
            // Walks the derivation chain upward, creating and linking each uncached derived
            // supertype, with tmp tracking the lowest unlinked definition. For example, D1 derived
            // from D2 derived from base SQL_INTEGER creates D1 and D2, makes D2 D1's base, and
            // gives D2 the built-in integer.
            while(mirSuperType != null) {
                if(mirSuperType instanceof MIRBaseType) {
                    // The base of a chain is resolved through getDataType here, while a direct
                    // base type is resolved through its name.
                    XSDSimpleTypeDefinition baseType = getBaseType(mirSuperType.getDataType());
                    tmp.setBaseTypeDefinition(baseType);
                    mirSuperType = null;
                } else if(mirSuperType instanceof MIRDerivedType) {
                    XSDSimpleTypeDefinition xsdSuperType = (XSDSimpleTypeDefinition)getDatatypeObject(mirSuperType.getUUID());
                    if(xsdSuperType == null) {
                        xsdSuperType = this.xsdFactory.createXSDSimpleTypeDefinition();
                        xsdSuperType.setName(getValidUniqueName(schema, xsdSuperType, getValidName(mirSuperType.getName())));
                        schema.getContents().add(xsdSuperType);
                        this.featureHelper.setValues(xsdSuperType, mirSuperType);
                        addDatatypeEntity(mirSuperType.getUUID(), xsdSuperType);
                        tmp.setBaseTypeDefinition(xsdSuperType);
                        tmp = xsdSuperType;
                        mirSuperType = ((MIRDerivedType)mirSuperType).getDerivedFromConcreteType();
                    } else {
                        // supertype already built: link to it and stop
                        tmp.setBaseTypeDefinition(xsdSuperType);
                        mirSuperType = null;
                    }
                }
            }
            // The derived type's own feature values are copied last, after its base definition is
            // set.
            this.featureHelper.setValues(xsdType, derivedType);
            return xsdType;
        }
    
        // MIR types that are neither base nor derived produce no XSD type, which leaves a column
        // untyped.
        return null;
    }

    /**
     * Create a UML association
     * @param mirAssoc
     */
    private void createUMLAssociation(final MIRAssociation mirAssoc) {
        // Roles with getSource true fill the source side and all others the target side. With more
        // than two roles, the last one of each kind wins.
        org.eclipse.uml2.Class sourceClass = null;
        org.eclipse.uml2.Class targetClass = null;
        MIRAssociationRole sourceRole = null;
        MIRAssociationRole targetRole = null;
        MIRIterator roles = mirAssoc.getAssociationRoleIterator();
        while(roles.hasNext()) {
            MIRAssociationRole role = (MIRAssociationRole)roles.next();
            if(role.getSource()) {
                sourceRole = role;
                MIRClass mirClass = role.getAssociatedClass();
                sourceClass = (org.eclipse.uml2.Class)getLogicalObject(mirClass.getUUID());
            } else {
                targetRole = role;
                MIRClass mirClass = role.getAssociatedClass();
                targetClass = (org.eclipse.uml2.Class)getLogicalObject(mirClass.getUUID());
            } 
        }
        
        // if the source and/or target was not found outright return without creating
        if(sourceClass == null || targetClass == null) {
            // Both end classes must have been created in the logical pass; otherwise the
            // association is logged and not created.
            String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.Association_did_not_have_both_a_source_and_target_role", mirAssoc.getName()); //$NON-NLS-1$
            this.importer.log(msg, 4, null);
            return;
        }
        
        // find the source and target multiplicity values
        int sourceUpper = getMultiplicityUpperBound(sourceRole.getMultiplicity());
        // Parsed bounds use -1 for "*" and for a missing multiplicity: "0..*" gives lower 0 and
        // upper -1, and "1" gives 1 and 1.
        int sourceLower = getMultiplicityLowerBound(sourceRole.getMultiplicity());
        int targetUpper = getMultiplicityUpperBound(targetRole.getMultiplicity());
        int targetLower = getMultiplicityLowerBound(targetRole.getMultiplicity());
        
        // get the role names (defaulting to class name when not present)
        String sourceName = sourceRole.getName() == null ? sourceClass.getName() : sourceRole.getName();
        String targetName = targetRole.getName() == null ? targetClass.getName() : targetRole.getName();

        // determine aggregation kind
        AggregationKind sourceAggregation = mirAssoc.getAggregation() ? AggregationKind.SHARED_LITERAL : AggregationKind.NONE_LITERAL;
        AggregationKind targetAggregation = AggregationKind.NONE_LITERAL;
        
        // The base name joins the two class names with a dash, such as "Order-Customer". It is
        // made unique among same-class siblings after the association exists.
        String tempName = new StringBuffer(100).append(sourceClass.getName())
                                               .append(DASH_CHARACTER)
                                               .append(targetClass.getName())
                                               .toString();
        
        // create the association
        Association association = sourceClass.createAssociation(sourceRole.getNavigable(), 
                                                                sourceAggregation,
                                                                sourceName, 
                                                                sourceLower, 
                                                                sourceUpper, 
                                                                targetClass, 
                                                                targetRole.getNavigable(), 
                                                                targetAggregation,
                                                                targetName, 
                                                                targetLower, 
                                                                targetUpper);
      
        // Make sure a unique name is generated for the association
        String uniqueName =  getUniqueName(association.eContainer(), association, tempName);
        // Uniqueness is checked against siblings in whatever container the UML library placed the
        // association in.
        association.setName(uniqueName);
        
        // Process extraConstraint Source
        if(sourceRole.getExtraConstraint() != null && sourceRole.getExtraConstraint().length() > 0) {
            // A non-empty extra constraint becomes a Constraint on the association, with the text
            // as a literal string specification and the source class as its namespace.
            Constraint constraint = this.umlFactory.createConstraint();
            constraint.getConstrainedElements().add(association);
            LiteralString stringValue = this.umlFactory.createLiteralString();
            stringValue.setValue(sourceRole.getExtraConstraint());
            constraint.setSpecification(stringValue);
            constraint.setNamespace(sourceClass);
        }
        
        // Process extraConstraint Target
        if(targetRole.getExtraConstraint() != null && targetRole.getExtraConstraint().length() > 0) {
            // The target role's constraint is built the same way but owned by the target class.
            Constraint constraint = this.umlFactory.createConstraint();
            constraint.getConstrainedElements().add(association);
            LiteralString stringValue = this.umlFactory.createLiteralString();
            stringValue.setValue(targetRole.getExtraConstraint());
            constraint.setSpecification(stringValue);
            constraint.setNamespace(targetClass);
        }
        
    }
    
    /**
     * Takes the text before "..": "1..5" gives 1. A bare number is returned as is, and "*" gives
     * -1. Non-numeric text throws NumberFormatException.
     */
    private int getMultiplicityLowerBound(final String multiplicity) {
        if(multiplicity == null) return -1;
        
        int dots = multiplicity.indexOf("..");  //$NON-NLS-1$
        if(dots == -1) {
            if(!multiplicity.equals("*")) return Integer.parseInt(multiplicity); //$NON-NLS-1$
            else return -1;
        }
        return Integer.parseInt(multiplicity.substring(0, dots));
    }
    
    /**
     * Takes the text after "..": "1..5" gives 5 and "0..*" gives -1. A bare number is both bounds,
     * and "*" gives -1.
     */
    private int getMultiplicityUpperBound(final String multiplicity) {
        if(multiplicity == null) return -1;

        int dots = multiplicity.indexOf("..");  //$NON-NLS-1$

        if (dots == -1) {
            if(multiplicity.equals("*")) //$NON-NLS-1$
                return -1;
            return Integer.parseInt(multiplicity);
        } 
        String upper = multiplicity.substring(dots+2);
        if (upper.equals("*")) //$NON-NLS-1$
            return -1;
        return Integer.parseInt(upper);
    }
    
    
    /**
     * @param child EObject
     * @param parent java.lang.Object
     */
    private void logInvalidParent(final EObject child, final Object parent) {
        // EObjects are named by their metaclass, other objects by their Java class, and null by
        // the "NULL" placeholder.
        String childName = child == null ? NULL : child.eClass().getName();
        String parentName = NULL;
        if(parent instanceof EObject) {
            parentName = parent == null ? NULL : ((EObject)parent).eClass().getName();
        } else {
            parentName = parent == null ? NULL : parent.getClass().getName();
        }
        
        String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.invalidParent",childName, parentName); //$NON-NLS-1$
        this.importer.log(msg, 4, null);
    }
    
    /**
     * Set the type of the UML property
     * @param mirAttr attribute
     * @param prop UML Property
     */
    private void setType(final MIRAttribute mirAttr, 
                         final Property prop) {
        // Order of preference: a UML type already registered for the type's UUID, then a base type
        // mapped through its XSD built-in to a UML primitive, then a newly created UML DataType or
        // Enumeration.
        MIRType mirType = mirAttr.getType();
        // An attribute without a type leaves the property untyped.
        if(mirType == null) return;
        DataType umlType = (DataType) getLogicalObject(mirType.getUUID());
        if(umlType != null) {
            prop.setType(umlType);
        } else if(mirType instanceof MIRBaseType) {
                XSDSimpleTypeDefinition xsdType = getBaseType(mirType.getName());
                umlType = getPrimitiveTypeForType(xsdType);
                prop.setType(umlType);
                // The flag is cleared on the first primitive found, so at most one model import
                // from the logical resource to the primitives' resource is attempted per factory.
                // That happens only if the logical resource is an MtkXmiResourceImpl.
                if(this.needsUmlDTImport && umlType != null) {
                    this.needsUmlDTImport = false;
                    Resource logicalRsrc = this.processor.getLogicalResource();
                    if(logicalRsrc instanceof MtkXmiResourceImpl) {
                        addModelImport((MtkXmiResourceImpl)logicalRsrc, umlType.eResource());
                    }
                }
        } else {
            umlType = createUMLType(mirType);
            prop.setType(umlType);
        }
    }

    /**
     * Set the XSD type of the column
     * @param mirAttr attribute
     * @param col column
     */
    private void setType(final MIRStructuralFeature mirAttr, 
                         final Column col) {
        MIRType mirType = mirAttr.getType();
        if(mirType == null) return;

            // A cached XSD type is reused. Otherwise createXSDType builds or resolves one, and a
            // null result leaves the column untyped.
            XSDSimpleTypeDefinition xsdType = (XSDSimpleTypeDefinition)getDatatypeObject(mirType.getUUID());
            if(xsdType != null) {
                col.setType(xsdType);
            } else {
                xsdType = createXSDType(mirType);
                col.setType(xsdType);
            }
    }
    
    /**
     * Periodically show the progress status for the object being created
     * @param mirObject MIRObject
     */
    private void doStatus(final MIRObject mirObject) {
        // The count is checked before incrementing, so with a delta of 100 the sub-task changes on
        // the first, 101st and 201st object.
        if(this.count++ % this.importer.getProgressDelta() == 0) {
            this.importer.getProgressMonitor().subTask(new StringBuffer(100).append(this.importer.getConversionString())
                 .append(BridgesPlugin.Util.getString("BridgeEntityFactory._creating__1"))  //$NON-NLS-1$
                 .append(mirObject.getDisplayName())
                 .toString());
        }
    }
    

    /**
     * Maps an XSD type to its built-in through the datatype manager and takes that name, with
     * anySimpleType or no built-in becoming "string". It returns the UML primitive of that name. A
     * null type or headless mode gives null.
     */
    private PrimitiveType getPrimitiveTypeForType(final XSDSimpleTypeDefinition type) {
        if(type != null && !HEADLESS) {
            try {
                XSDSimpleTypeDefinition builtIn = (XSDSimpleTypeDefinition)this.dtMgr.getDatatypeForXsdType(type);
                String name = (builtIn != null && (!builtIn.getName().equals("anySimpleType"))) ? builtIn.getName() : "string"; //$NON-NLS-1$ //$NON-NLS-2$
                return this.umlTypeMgr.getPrimitiveType(name);
            } catch(Exception e) {
                // Any failure is logged and falls back to the string primitive.
                String name = (type == null) ? "string" : type.getName(); //$NON-NLS-1$
                String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.Error_getting_primitive_type_for", name); //$NON-NLS-1$
                this.importer.log(msg, 4, e);
                return this.umlTypeMgr.getPrimitiveType("string"); //$NON-NLS-1$
            }
        }
        return null;
    }
    
    /**
     * Get one of the built-in relationship types
     * @param typeName
     */
    private RelationshipType getRelationshipType(final String typeName) {
        // Looks up a built-in relationship type by name; this class asks for "Manifestation" and
        // "Usage".
        RelationshipType type = RelationshipMetamodelPlugin.getBuiltInRelationshipTypeManager().getBuiltInRelationshipType(typeName);
        return type;
    }
    
    /**
     * add the MIR source model file name as a description on the physical and logical models
     * @param mirModel MIRModel
     */
    private void addSourceFileInfo(final MIRModel mirModel) {
        // Without metadata origin information, no resource gets a description or UDP tags.
        MIRMetadataOrigin metadata = mirModel.getMetadataOrigin();
        if(metadata == null) return;
        
        String modelName = metadata.getSource();
        String toolName = metadata.getToolName();
        String toolVer = metadata.getToolVersion();
        // The description is a localized line with the current date and the source model, followed
        // by tool name and tool version lines.
        String date = new Date().toString();
        String description = BridgesPlugin.Util.getString("BridgeEntityFactory.descrptionString2", date, modelName); //$NON-NLS-1$
        StringBuffer buffer = new StringBuffer(description);
        buffer.append("\n"); //$NON-NLS-1$
        buffer.append("Tool Name: "); //$NON-NLS-1$
        buffer.append(toolName);
        buffer.append("\n"); //$NON-NLS-1$
        buffer.append("Tool Version: "); //$NON-NLS-1$
        buffer.append(toolVer);
        Resource physResrc = this.processor.getPhysicalResource();
        Collection udps = this.importer.getUdps();
        if(physResrc != null) {
            // Each model annotation comes from the resource's top-level contents, where
            // initializeResources placed it.
            ModelAnnotation ma = getModelAnnotation(physResrc);
            ma.setDescription(buffer.toString());
            addUdpTags(ma, udps);
        }
        Resource logicalResrc = this.processor.getLogicalResource();
        if(logicalResrc != null) {
            ModelAnnotation ma = getModelAnnotation(logicalResrc);
            ma.setDescription(buffer.toString());
            addUdpTags(ma, udps);
        }
        Resource relationshipModel = this.processor.getRelationshipResource();
        if(relationshipModel != null) {
            ModelAnnotation ma = getModelAnnotation(relationshipModel);
            ma.setDescription(buffer.toString());
            addUdpTags(ma, udps);
        }
        XSDResourceImpl datatypeModel = this.processor.getDatatypeResource();
        if(datatypeModel != null) {
            XSDSchema schema = datatypeModel.getSchema();
            // The datatype schema stores the description as an application-information tag, and
            // the UDP tags go on the schema's annotation.
            XsdUtil.addApplicationInfoTag(schema, "description", buffer.toString()); //$NON-NLS-1$
            XSDAnnotation annotation = XsdUtil.getAnnotation(schema);
            addUdpTags(annotation, udps);
        }
    }
    
    /**
     * Returns the first model annotation among the resource's top-level contents, or null.
     */
    private ModelAnnotation getModelAnnotation(final Resource rsrc) {
        if(rsrc == null) return null;
        
        Iterator contents = rsrc.getContents().iterator();
        while(contents.hasNext()) {
            Object next = contents.next();
            if(next instanceof ModelAnnotation) return (ModelAnnotation)next;
        }
        return null;
    }
    
    private void addUdpTags(final ModelAnnotation ma, 
                            final Collection udps) {
        // Each option becomes a tag mapping its name to its saved value, with null saved values
        // becoming an empty string. Unnamed options are skipped. A failing option is logged and
        // the loop continues; the message shows name and val as last assigned, which may belong to
        // the previous option.
        EMap tags = ma.getTags();
        Iterator it = udps.iterator();
        String name = null;
        String val = null;
        while(it.hasNext()) {
            try {
                BridgeOption next = (BridgeOption)it.next();
                name = next.getName();
                val = (next.getSavedValue() == null) ? new String() : next.getSavedValue();
                if(name != null) tags.put(name, val);
            } catch(Exception e) {
                String err = BridgesPlugin.Util.getString("BridgeEntityFactory.Error_creating_User_Defined_Property_Tag", name, val); //$NON-NLS-1$
                this.importer.log(err, 4, e);
            }
        }
    }
    
    /**
     * Same rules as the model annotation overload, but each option becomes an
     * application-information tag on the XSD annotation.
     */
    private void addUdpTags(final XSDAnnotation annotation, 
                            final Collection udps) {
        Iterator it = udps.iterator();
        String name = null;
        String val = null;
        while(it.hasNext()) {
            try {
                BridgeOption next = (BridgeOption)it.next();
                name = next.getName();
                val = (next.getSavedValue() == null) ? new String() : next.getSavedValue();
                if(name != null) XsdUtil.addApplicationInfoTag(annotation, name, val);
            } catch(Exception e) {
                String err = BridgesPlugin.Util.getString("BridgeEntityFactory.Error_creating_User_Defined_Property_Tag", name, val); //$NON-NLS-1$
                this.importer.log(err, 4, e);
            }
        }
    }
   
    /**
     * Siblings are the parent's contents, or with a null parent the top-level contents of the
     * child's resource. Only objects of the child's Java class other than the child count. The
     * name is made valid and unique, and any failure or null result keeps it unchanged.
     */
    private String getValidUniqueName(final EObject parent, 
                                      final EObject child, 
                                      final String name) {
        String uniqueName = name;
        try {
            ArrayList siblingNames = new ArrayList();
            Iterator siblings = parent == null 
                                            ? child.eResource().getContents().iterator() 
                                            : parent.eContents().iterator();
            while(siblings.hasNext()) {
                Object next = siblings.next();
                if(next != child && next.getClass() == child.getClass()) siblingNames.add(getName(next));
            }
            uniqueName = this.nameValidator.createValidUniqueName(name, siblingNames);
            if(uniqueName == null) uniqueName = name;
        } catch(Exception e) { uniqueName = name; }
        return uniqueName;
    }
    
    /**
     * Validates a name, keeping the original when the validator returns null.
     */
    private String getValidName(final String originalName) {
        String validatedName = this.nameValidator.createValidName(originalName);
        if(validatedName == null) validatedName = originalName;
        return validatedName;
    }
    
    /**
     * Same sibling rules as getValidUniqueName but only ensures uniqueness, without validating the
     * name. Associations use it.
     */
    private String getUniqueName(final EObject parent, 
                                 final EObject child, 
                                 final String name) {
        String uniqueName = name;
        try {
            ArrayList siblingNames = new ArrayList();
            Iterator siblings =  parent == null ? child.eResource().getContents().iterator() : parent.eContents().iterator();
            while(siblings.hasNext()) {
                Object next = siblings.next();
                if(next != child && next.getClass() == child.getClass()) siblingNames.add(getName(next));
            }
            uniqueName = this.nameValidator.createUniqueName(name, siblingNames);
            if(uniqueName == null) uniqueName = name;
        } catch(Exception e) { uniqueName = name; }
        return uniqueName;
    }
    
    /**
     * Buckets by id / 1500, then keys by the Long id. Ids 1499 and 1500 go to buckets 0 and 1. A
     * second entity with the same UUID replaces the first.
     */
    private void addPhysicalEntity(final long id, 
                                   final EObject entity) {
        Long longID = new Long(id);
        Integer mapNo = new Integer(longID.intValue() / MAX_MAP_SIZE);
        HashMap map = (HashMap)this.physicalById.get(mapNo);
        if(map == null) {
            map = new HashMap();
            this.physicalById.put(mapNo, map);
        }
        map.put(longID, entity);
    }
    
    /**
     * Returns null when the bucket or id is unknown, and for every id once postProcess or cleanup
     * has cleared the map.
     */
    public Object getPhysicalObject(final long id) {
        Long longID = new Long(id);
        Integer mapNo = new Integer(longID.intValue() / MAX_MAP_SIZE);
        HashMap map = (HashMap)this.physicalById.get(mapNo);
        if(map == null) return null;
        return map.get(longID);
    }
    
    /**
     * Same bucketing as addPhysicalEntity; holds UML classes, properties, packages and types.
     */
    private void addLogicalEntity(final long id, 
                                  final EObject entity) {
        Long longID = new Long(id);
        Integer mapNo = new Integer(longID.intValue() / MAX_MAP_SIZE);
        HashMap map = (HashMap) this.logicalById.get(mapNo);
        if(map == null) {
            map = new HashMap();
            this.logicalById.put(mapNo, map);
        }
        map.put(longID, entity);
    }
    
    /**
     * Adds a model import, logging instead of rethrowing any failure.
     */
    private void addModelImport(final EmfResource owner, 
                                final Resource ref) {
        ModelEditor me = ModelerCore.getModelEditor();
        try {
            me.addModelImport(owner, ref);
        } catch(ModelerCoreException err) {
            this.importer.log(err.getMessage(), 4, err);
        }
    }
    
    /**
     * Returns null for unknown ids and after the logical map is cleared.
     */
    private Object getLogicalObject(final long id) {
        Long longID = new Long(id);
        Integer mapNo = new Integer(longID.intValue() / MAX_MAP_SIZE);
        HashMap map = (HashMap) this.logicalById.get(mapNo);
        if(map == null) return null;
        return map.get(longID);
    }
    
    /**
     * Same bucketing; holds XSD types built for derived MIR types.
     */
    private void addDatatypeEntity(final long id, 
                                   final EObject entity) {
        Long longID = new Long(id);
        Integer mapNo = new Integer(longID.intValue() / MAX_MAP_SIZE);
        HashMap map = (HashMap) this.dtMap.get(mapNo);
        if(map == null) {
            map = new HashMap();
            this.dtMap.put(mapNo, map);
        }
        map.put(longID, entity);
    }
    
    /**
     * Returns null for unknown ids, including every base type, since base types are never stored.
     */
    private Object getDatatypeObject(final long id) {
        Long longID = new Long(id);
        Integer mapNo = new Integer(longID.intValue() / MAX_MAP_SIZE);
        HashMap map = (HashMap) this.dtMap.get(mapNo);
        if(map == null) return null;
        return map.get(longID);
    }
    
    /**
     * Same bucketing; holds class-level Manifestation relationships until stage 3 of postProcess.
     */
    private void addRelationshipEntity(final long id, 
                                       final EObject entity) {
        Long longID = new Long(id);
        Integer mapNo = new Integer(longID.intValue() / MAX_MAP_SIZE);
        HashMap map = (HashMap) this.relationshipMap.get(mapNo);
        if(map == null) {
            map = new HashMap();
            this.relationshipMap.put(mapNo, map);
        }
        map.put(longID, entity);
    }
    
    /**
     * Returns null for classes without a Manifestation relationship, and for every class once
     * stage 3 has run.
     */
    private Object getRelationshipObject(final long id) {
        Long longID = new Long(id);
        Integer mapNo = new Integer(longID.intValue() / MAX_MAP_SIZE);
        HashMap map = (HashMap) this.relationshipMap.get(mapNo);
        if(map == null) return null;
        return map.get(longID);
    }
    
    /**
     * add an entity to the physicalRoots map of roots
     * @param id Long 
     * @param entity EObject
     */
    private void addPhysicalRoot(final long id, 
                                 final EObject entity) {
        // Same bucketing; a second root with the same UUID replaces the first before postProcess
        // adds the roots.
        Long longID = new Long(id);
        Integer mapNo = new Integer(longID.intValue() / MAX_MAP_SIZE);
        HashMap map = (HashMap) this.physicalRoots.get(mapNo);
        if(map == null) {
            map = new HashMap();
            this.physicalRoots.put(mapNo, map);
        }
        map.put(longID, entity);
    }
    
    /**
     * Returns the XSD data type definition for the specified base type name 
     */
    private XSDSimpleTypeDefinition getBaseType(final String bt) {
        // Headless mode has no datatype manager, so every base type resolves to null.
        if(HEADLESS) return null ;
        
        try {
            XSDSimpleTypeDefinition type = null;
            // Known MIR base names map to built-in names. For example, SQL_NUMERIC gives
            // "decimal", SQL_LONGVARBINARY gives "blob", and "undefined" gives "string".
            if(bt.equals("SQL_CHAR")) { //$NON-NLS-1$
                type = (XSDSimpleTypeDefinition)this.dtMgr.getBuiltInDatatype("string"); //$NON-NLS-1$
            } else if(bt.equals("SQL_INTEGER")) { //$NON-NLS-1$
                type = (XSDSimpleTypeDefinition)this.dtMgr.getBuiltInDatatype("integer"); //$NON-NLS-1$
            } else if(bt.equals("SQL_LONGVARCHAR")) {  //$NON-NLS-1$
                type = (XSDSimpleTypeDefinition)this.dtMgr.getBuiltInDatatype("string"); //$NON-NLS-1$
            } else if(bt.equals("SQL_NUMERIC")) { //$NON-NLS-1$
                type = (XSDSimpleTypeDefinition)this.dtMgr.getBuiltInDatatype("decimal"); //$NON-NLS-1$
            } else if(bt.equals("SQL_TIMESTAMP")) { //$NON-NLS-1$
                type = (XSDSimpleTypeDefinition)this.dtMgr.getBuiltInDatatype("timestamp"); //$NON-NLS-1$
            } else if(bt.equals("undefined")) { //$NON-NLS-1$
                type = (XSDSimpleTypeDefinition)this.dtMgr.getBuiltInDatatype("string"); //$NON-NLS-1$
            } else if(bt.equals("SQL_LONGVARBINARY")) { //$NON-NLS-1$
                type = (XSDSimpleTypeDefinition)this.dtMgr.getBuiltInDatatype("blob"); //$NON-NLS-1$
            } else if(bt.equals("SQL_BOOLEAN")) { //$NON-NLS-1$
                type = (XSDSimpleTypeDefinition)this.dtMgr.getBuiltInDatatype("boolean"); //$NON-NLS-1$
            } else {
                // Unknown names are logged and return null.
                String msg = BridgesPlugin.Util.getString("BridgeFeatureMapper.Unexpected_data_type_found", bt); //$NON-NLS-1$
                this.importer.log(msg, 4, null);
            }
            return type;
        } catch(ModelerCoreException e) {
            String msg = BridgesPlugin.Util.getString("BridgeFeatureMapper.Unable_to_determine_Datatype_for1", bt); //$NON-NLS-1$
            this.importer.log(msg, 4,  e);
        }
        return null;
    }
    
     /**
     *  Builds a valid UML name: it must start with a letter, is cut to the validator's maximum length,
     * and other characters than letters, digits, underscores, dashes and spaces become underscores.
     */
    private String createValidUMLName(final String name) {
        // Walks the name in place. At index 0 it deletes characters until a letter leads. Once
        // past it, it cuts to the maximum length when positive and turns disallowed characters
        // into underscores. "1st Name!" becomes "st Name_", and an all-digit name becomes empty.
        StringBuffer newName = new StringBuffer(name);
        boolean changed = false;
        int index = 0;
        int length = newName.length();
        int maxLength = this.nameValidator.getMaximumLength();
        while(index < length) {
            char c = newName.charAt(index);
            if(index == 0) {
                if(!Character.isLetter(c)) {
                    newName.deleteCharAt(index);
                    --length;
                    changed = true;
                } else {
                    ++index;
                }
                continue;
            } 
            
            // Truncation happens only after a leading letter is found. With a maximum of 10,
            // "abcdefghijklmno" becomes "abcdefghij".
            if(maxLength > 0 && length > maxLength) {
                length = maxLength;
                newName = new StringBuffer(newName.substring(0, maxLength));
                changed = true;
            }
            
            if(Character.isLetterOrDigit(c) || 
               c == UNDERSCORE_CHARACTER ||
               c == DASH_CHARACTER ||
               c == SPACE_CHARACTER) {
               ++index;
            } else {
                newName.setCharAt(index, UNDERSCORE_CHARACTER);
                ++index;
                changed = true;
            }
        }
        // An unchanged name is returned as the original string object.
        if(changed) {
            return newName.toString();
        }
        return name;
    }
    
    /**
     * Create a single target relationship
     */
    private Relationship createRelationship(final EObject sourceObj, 
                                            final EObject targetObj, 
                                            final Relationship parent, 
                                            final RelationshipType type) {
        // A missing source or target is logged and null returned, so callers must handle null.
        if(sourceObj == null || targetObj == null) {
            String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.RelationshipMissingTargetSource"); //$NON-NLS-1$
            this.importer.log(msg, 4, null);
            return null;
        }
        
        Relationship rel = this.relationshipFactory.createRelationship();
        // Without a parent, the relationship is queued for the relationship resource in stage 6.
        // With one, it is owned by that parent relationship.
        if(parent == null) {
            this.rootRelationships.add(rel);
        } else {
            parent.getOwnedRelationships().add(rel);
        }
        
        // Every relationship built here has exactly one source and one target.
        rel.setType(type);
        rel.getSources().add(sourceObj);
        rel.getTargets().add(targetObj);
        return rel;
    }
    
    // ===========================================================================================================================
    // Inner Classes
    
    /**
     * Exception thrown when an attempt is made to build an inappropriate entity for the design level.
     */
    public static class DesignLevelException extends RuntimeException {
        /**
         * The factory that raised the exception.
         */
        private final BridgeEntityFactory factory;
        
        /**
         * Constructs an instance of DesignLevelException without a message.
         */
        public DesignLevelException(final BridgeEntityFactory factory) {
            super();
            this.factory = factory;
        }
        
        /**
         * Constructs an instance of DesignLevelException with the given message.
         * 
         * @param detailMsg String
         */
        public DesignLevelException(final BridgeEntityFactory factory, 
                                    final String detailMsg) {
            super(detailMsg);
            this.factory = factory;
        }

    }
   
    /**
     * Loads the specified className.
     * @param className String  the class name to load
     * @throws NoClassDefFoundError  if the className was not found
     */
    static Class loadClass(final String className) {
        // Loads through Class.forName and turns a missing class into NoClassDefFoundError, an
        // Error that getResourceType does not catch.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    /**
     * Static caches filled by getResourceType on first use and then shared by every factory
     * instance.
     */
    static Class relationalPackageImplClass;
    static Class relationshipPackageImplClass;
    static Class uml2PackageClass;
}
