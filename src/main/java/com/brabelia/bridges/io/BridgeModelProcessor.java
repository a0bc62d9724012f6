package com.brabelia.bridges.io;

import MITI.sdk.MIRAssociation;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRCandidateKey;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRDatabaseCatalog;
import MITI.sdk.MIRDatabaseSchema;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRDiagram;
import MITI.sdk.MIRForeignKey;
import MITI.sdk.MIRGeneralization;
import MITI.sdk.MIRIndex;
import MITI.sdk.MIRModel;
import MITI.sdk.MIROperation;
import MITI.sdk.MIRPresentationElement;
import MITI.sdk.MIRSQLViewAssociation;
import MITI.sdk.MIRSQLViewAttribute;
import MITI.sdk.MIRSQLViewEntity;
import MITI.sdk.MIRSynonym;
import MITI.sdk.MIRXmlSchema;
import MITI.util.MIRIterator;

import com.brabelia.bridges.BridgesPlugin;
import com.brabelia.core.BrabeLiaCoreException;
import com.brabelia.modeler.core.ModelEditor;
import com.brabelia.modeler.core.ModelerCore;
import com.brabelia.modeler.core.ModelerCoreException;
import com.brabelia.modeler.internal.core.container.ContainerImpl;
import com.brabelia.modeler.internal.core.resource.EmfResource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.xsd.util.XSDResourceImpl;

/**
 * The BridgeModelProcessor class is responsible for directing all conversion
 * of MIR.sdk reflection objects into corresponding BrabeLia EObjects.
 */
public class BridgeModelProcessor {
  /**
   * Fields for a reference to the Bridge Importer.
   */
  private final BridgeImporter importer;

  /**
   * Fields for a reference to the Importer's progress monitor.
   */
  private final IProgressMonitor monitor;

  /**
   * Factory creating the EObjects for the processed MIR objects.
   */
  private final BridgeEntityFactory entityFactory;

  /**
   * Fields to indicate if the model being imported is only logical or physical.
   */
  private boolean logicalOnlyModel;

  private boolean physicalOnlyModel;

  /**
   * Fields for the 4 possible Resources within which all MMX EObjects are contained.
   */
  private Resource logicalResource;

  private Resource physicalResource;

  private Resource relationshipResource;

   private XSDResourceImpl dataTypeResource;

  /**
   * Constructor used to create a new Bridge BrabeLia EObject Processor.
   * @param importer a reference to the Bridge Importer.
   */
  public BridgeModelProcessor(BridgeImporter importer) {
    // The monitor is read once here, while postProcess asks the importer for its monitor again.
    this.importer = importer;
    this.monitor = importer.getProgressMonitor();
    // The factory is given this processor after the importer and monitor fields are already
    // assigned.
    this.entityFactory = new BridgeEntityFactory(this, importer);
  }

  /**
   * Method used to process the specified MIRModle into MMX EObjects.
   * @param model the MetaIntegration Model to be converted EObjects.
   */
  public void process(MIRModel model) {
    // Cancellation is checked only on entry; once past this point the whole model is processed.
    if (monitor.isCanceled()) return;

    // Determine the design type of the model being processed (2 = physical only, 1 = logical only).
    byte dl = model.getDesignLevel();
    // A design level other than 1 or 2 leaves both flags false, and then every package is
    // processed.
    this.physicalOnlyModel = (2 == dl);
    this.logicalOnlyModel = (1 == dl);

    entityFactory.initializeResources(model);
    // Onces the resources are intialized create the base relationships for
    // all EObjects.
    entityFactory.initEntityRelationships();

    Collection logicalPackages = new ArrayList();

    MIRIterator mirPackages = model.getChildPackageIterator();
    //Need to make a copy of the iterator so we can we can use the two at the same time.
    Collection tmp = new ArrayList();
    while (mirPackages.hasNext()) {
      tmp.add(mirPackages.next());
    }
    Iterator packages = tmp.iterator();
    Object nextPackage;
    
    // Data packages go first, with the factory told it is not processing logical objects; the
    // other packages follow in a second pass, so the physical entities already exist when the
    // logical ones are created.
    entityFactory.setProcessingLogical(false);
    while (packages.hasNext()) {
      nextPackage = packages.next();
      if (nextPackage instanceof MIRDataPackage) {
        // Do not process any DataPackages in a logical-only model.
    	if (!this.isLogicalOnlyModel()) {
           this.process(nextPackage, null);
    	}
      } else {
    	// Push the non-relational model objects into a collection for later processing.
        // Do not process any nonrelational objects in a physical-only model
    	if (!this.isPhysicalOnlyModel()) { 
           logicalPackages.add(nextPackage);
    	}
      }
    }
    entityFactory.setProcessingLogical(true);
    // Now that the physical elements packages are processed process any nonrelational model objects.
    Iterator logicalPkgs = logicalPackages.iterator();
    while (logicalPkgs.hasNext()) {
      nextPackage = logicalPkgs.next();
      this.process(nextPackage, null);
    }
    
    // Runs once, after both passes.
    entityFactory.postProcess();
  }

  /**
   * Finish the conversion process and prepare the EObjects for display.
   */
  public void finish(boolean doSave) {
	  
	// postProcess runs whether or not doSave is set. The finally block clears all four resource
	// fields on every path, including the early return, so a later getter call creates a fresh
	// resource.
	try {
	  
      HashMap options;
	  // Complete the postprocessing resources.
      this.postProcess();

      // Without saving, nothing is removed here apart from what postProcess does on cancellation;
      // only the fields are cleared.
      if (!doSave) {
        return;
      }
      
	  // Save the resources
      boolean hasLogicalModel = true;
      boolean hasPhysicalModel = true;
      boolean hasRelationshipModel = true;
      boolean hasDatatypeModel = true;
            
      options = new HashMap();
      
      // Save the logical resource if it is in the workspace and has objects.
      if (this.isWorkspaceResource(this.logicalResource)) {
        // Each resource is saved in its own try block, so a failure in one is logged and the other
        // resources are still handled; a resource whose save throws keeps its has-model flag true.
        try {
          // A physical-only model drops the logical resource.
          // Otherwise check whether the resource has model objects in it. Use 2 for the check instead of 0.
          if (this.physicalOnlyModel || (logicalResource.getContents().size() < 2)) {
        	// If there are no objects in the resource then remove it, otherwise save the resource. Since we create a package for
        	// the resource then 2 objects, then count whether the count is less then 2 because of this.
        	logicalResource.getResourceSet().getResources().remove(logicalResource);
        	this.logicalResource = null;
        	hasLogicalModel = false;
          } else {
            // Save even if logicalResource.isModified() is false; the resource 
            // may have been created in a different resource set
            logicalResource.save(options);
          }
        } catch (Exception e) {
          String msg = BridgesPlugin.Util.getString("BridgeReaderAdapter.Unexpected_error_saving_logical_resource_1"); //$NON-NLS-1$
          importer.log(msg, IStatus.ERROR, e);
        }
      }
      
      // Save the physical resource if it is in the workspace and has objects.
      if (this.isWorkspaceResource(this.physicalResource)) {
        try {
        	// A logical-only model drops the physical resource.
        	// Otherwise check whether the resource has model objects in it. Use 2 for the check instead of 0.
        	if (this.logicalOnlyModel || (physicalResource.getContents().size() < 2)) {
            // If there are no objects in the resource then remove it, otherwise save the resource. Since we create a package for
            // the resource then 2 objects, then count whether the count is less then 2 because of this.
        	physicalResource.getResourceSet().getResources().remove(physicalResource);
        	this.physicalResource = null;
        	hasPhysicalModel = false;
        } else {
          // Save even if physicalResource.isModified() is false; the resource
          // may have been created in a different resource set
          physicalResource.save(options);
        }
        } catch (Exception e) {
          String msg = BridgesPlugin.Util.getString("BridgeReaderAdapter.Unexpected_error_saving_physical_resource_2"); //$NON-NLS-1$
          importer.log(msg, IStatus.ERROR, e);
        }
      }
      
      // Save the relationship resource if it is in the workspace and has model objects.
      if (this.isWorkspaceResource(this.relationshipResource)) {
        try {
          // Logical-only and physical-only models drop the relationship resource.
          if (this.logicalOnlyModel || this.physicalOnlyModel || (relationshipResource.getContents().size() < 2)) {
        	// If there are no objects in the resource then remove it, otherwise save the resource. Since we create a package for
        	// the resource then 2 objects, then count whether the count is less then 2 because of this.
        	relationshipResource.getResourceSet().getResources().remove(relationshipResource);
        	this.relationshipResource = null;
        	hasRelationshipModel = false;
          } else {
            // Save even if relationshipResource.isModified() is false; the resource
            // may have been created in a different resource set
            relationshipResource.save(options);
          }
        } catch (Exception e) {
          String msg = BridgesPlugin.Util.getString("BridgeReaderAdapter.Unexpected_error_saving_relationship_resource_3"); //$NON-NLS-1$
          importer.log(msg, IStatus.ERROR, e);
        }
      }
      
      // Save the data type resource if it is in the workspace and has objects.
      if (this.isWorkspaceResource(this.dataTypeResource)) {
        // If there are no datatypes defined in the schema then remove the resource, otherwise save it.
        try {
          // A missing schema is treated the same as a schema with no type definitions.
          if ((this.dataTypeResource.getSchema() == null)
              || (this.dataTypeResource.getSchema().getTypeDefinitions().isEmpty())) {
            dataTypeResource.getResourceSet().getResources().remove(dataTypeResource);
            this.dataTypeResource = null;
            hasDatatypeModel = false;
          } else {
            // Save even if datatypeResource.isModified() is false; the schema
            // may have been created in a different resource set
            dataTypeResource.save(options);
          }
        } catch (Exception e) {
          String msg = BridgesPlugin.Util.getString("BridgeReaderAdapter.Unexpected_error_saving_data_type_resource_4"); //$NON-NLS-1$
          importer.log(msg, IStatus.ERROR, e);
        }
      }  

      // Add the appropriate imports to ensure all referenced objects are resolved.
      ModelEditor me = ModelerCore.getModelEditor();
      // Imports are added only after all saves, and only between resources that were kept. The
      // relationship model imports the physical, logical and datatype models, the physical model
      // imports the datatype model, and the logical model imports nothing.
      try {
        if (hasPhysicalModel && hasDatatypeModel) {
          // The casts assume EmfResource instances. A ClassCastException is not a
          // ModelerCoreException, so it goes to the outer handler. Any failure here skips the
          // remaining imports.
          me.addModelImport((EmfResource)physicalResource, this.dataTypeResource);
        }
        if (hasRelationshipModel && hasPhysicalModel) {
            me.addModelImport((EmfResource)relationshipResource, this.physicalResource);        
        }
        if (hasRelationshipModel && hasLogicalModel) {
            me.addModelImport((EmfResource)relationshipResource, this.logicalResource);                
        }
        if (hasRelationshipModel && hasDatatypeModel) {
            me.addModelImport((EmfResource)relationshipResource, this.dataTypeResource);            
        }
        // The importing models are saved again so that their imports reach their files.
        if (hasPhysicalModel && hasDatatypeModel && isWorkspaceResource(physicalResource)) physicalResource.save(options);
        if (hasRelationshipModel && isWorkspaceResource(relationshipResource)) relationshipResource.save(options);
      } catch (ModelerCoreException e) {
        importer.log(e.getMessage(), IStatus.ERROR, e);
      }
      
    } catch (Exception e) {
        // Any other failure ends finish here and is logged; the finally block still runs.
        importer.log(e.getMessage(), IStatus.ERROR, e);
    } finally {
      logicalResource = null;
      physicalResource = null;
      relationshipResource = null;
      dataTypeResource = null;
    }
  }
  
  public boolean isLogicalOnlyModel() {
		return this.logicalOnlyModel;
  }
  
  public boolean isPhysicalOnlyModel() {
		return this.physicalOnlyModel;
  }

  public Resource getPhysicalResource() {
    // Created on first use. If creation fails, the error is logged and null is returned, and the
    // next call tries again.
    if (this.physicalResource == null) {
      try {
        this.physicalResource = importer.createResource(importer.getTargetPhysicalModelName());
      } catch (BrabeLiaCoreException e) {
        importer.log(e.getMessage(), IStatus.ERROR, e);
      }
    }
    return this.physicalResource;
  }

  public Resource getLogicalResource() {
    if (this.logicalResource == null) {
      try {
        this.logicalResource = importer.createResource(importer.getTargetLogicalModelName());
      } catch (BrabeLiaCoreException e) {
        importer.log(e.getMessage(), IStatus.ERROR, e);
      }
    } 
      return this.logicalResource;
  }

  public Resource getRelationshipResource() {
    if (this.relationshipResource == null) {
      try {
        this.relationshipResource = importer.createResource(importer.getTargetRelationshipsModelName());
      } catch (BrabeLiaCoreException e) {
        importer.log(e.getMessage(), IStatus.ERROR, e);
      }
    }
    return this.relationshipResource;
  }
    
  public XSDResourceImpl getDatatypeResource() {
  	if(this.dataTypeResource == null) {
	  try {
		  // The datatype model must be an XSDResourceImpl; any other resource class makes this
		  // cast throw ClassCastException, which is not caught here.
		  this.dataTypeResource = (XSDResourceImpl)importer.createResource(importer.getTargetDatatypeModelName());
	  } catch (BrabeLiaCoreException e) {
        importer.log(e.getMessage(), IStatus.ERROR, e);
      }
  	}
    return this.dataTypeResource;
  }
  
  private void process(Object obj, Object parent) {
    // The first matching instanceof test wins, so order matters for any type that is a subtype of
    // one tested earlier. Unknown types and null are logged as errors rather than thrown.
    if (obj instanceof MIRDatabaseCatalog) {
      process((MIRDatabaseCatalog)obj, parent);
    } else if (obj instanceof MIRDatabaseSchema) {
      process((MIRDatabaseSchema)obj, parent);
    } else if (obj instanceof MIRDesignPackage) {
      process((MIRDesignPackage)obj, parent);
    } else if (obj instanceof MIRXmlSchema) {
      // Process XML Schemas
      process((MIRXmlSchema)obj, parent);
    } else if (obj instanceof MIRClass) {
      process((MIRClass)obj, parent);
    } else if (obj instanceof MIRAttribute) {
      process((MIRAttribute)obj, parent);
    } else if (obj instanceof MIRCandidateKey) {
      process((MIRCandidateKey)obj, parent);
    } else if (obj instanceof MIRForeignKey) {
      process((MIRForeignKey)obj, parent);
    } else if (obj instanceof MIRIndex) {
      process((MIRIndex)obj, parent);
    } else if (obj instanceof MIRGeneralization) {
      process((MIRGeneralization)obj, parent);
    } else if (obj instanceof MIRAssociation) {
      process((MIRAssociation)obj, parent);
    } else if (obj instanceof MIRSQLViewEntity) {
      process((MIRSQLViewEntity)obj, parent);
    } else if (obj instanceof MIRSQLViewAttribute) {
      process((MIRSQLViewAttribute)obj, parent);
    } else if ((obj instanceof MIRDiagram) || (obj instanceof MIRPresentationElement) || (obj instanceof MIROperation)
               || (obj instanceof MIRSynonym) || (obj instanceof MIRSQLViewAssociation)) {
      // These MIR classes are not converted into EObjects.
        
    } else {
      String name = (obj == null) ? "NULL" : obj.getClass().getName(); //$NON-NLS-1$
      String msg = BridgesPlugin.Util.getString("BridgeModelProcessor.unexpectedEntity", name); //$NON-NLS-1$
      importer.log(msg, IStatus.ERROR, null);
    }
  }

  private void process(MIRDatabaseCatalog cat, Object parent) {
    Object entity = null;
    try {
      // If the factory rejects this catalog for the design level, none of its contents are visited
      // either.
      entity = entityFactory.createEntity(cat, parent);
    } catch (BridgeEntityFactory.DesignLevelException err) {
      // This entity is not part of the specified design level model.
      return;
    }

    // Contents are visited in this order: element nodes, then model objects, then child packages.
    MIRIterator elements = cat.getElementNodeIterator();
    while (elements.hasNext()) {
      process(elements.next(), entity);
    }
    
    // Indexes are skipped here; they are processed with their classifier.
    MIRIterator modelObjects = cat.getModelObjectIterator();
    while (modelObjects.hasNext()) {
      Object next = modelObjects.next();
      if ( !(next instanceof MIRIndex)) {
        process(next, entity);
      }
    }

    MIRIterator children = cat.getChildPackageIterator();
    while (children.hasNext()) {
      process(children.next(), entity);
    }
  }

  private void process(MIRDatabaseSchema schema, Object parent) {
    Object entity = null;
    try {
      entity = entityFactory.createEntity(schema, parent);
    } catch (BridgeEntityFactory.DesignLevelException err) {
      // This entity is not part of the specified design level model.
      return;
    }

    MIRIterator elements = schema.getElementNodeIterator();
    while (elements.hasNext()) {
      process(elements.next(), entity);
    }
    
    // Indexes are skipped here; they are processed with their classifier.
    MIRIterator modelObjects = schema.getModelObjectIterator();
    while (modelObjects.hasNext()) {
      Object next = modelObjects.next();
      if ( !(next instanceof MIRIndex)) {
        process(next, entity);
      }
    }

    MIRIterator children = schema.getChildPackageIterator();
    while (children.hasNext()) {
      process(children.next(), entity);
    }
  }

  private void process(MIRSQLViewEntity view, Object parent) {
    Object entity = null;
    try {
      entity = entityFactory.createEntity(view, parent);
    } catch (BridgeEntityFactory.DesignLevelException err) {
      // This entity is not part of the specified design level model.
      return;
    }

    MIRIterator elements = view.getElementNodeIterator();
    while (elements.hasNext()) {
      process(elements.next(), entity);
    }

    // Features are visited in position order.
    Iterator features = view.getFeatureByPosition().iterator();
    while (features.hasNext()) {
      process(features.next(), entity);
    }
  }

  private void process(MIRXmlSchema schema, Object parent) {
    Object entity = null;
    try {
      entity = entityFactory.createEntity(schema, parent);
    } catch (BridgeEntityFactory.DesignLevelException err) {
      // This entity is not part of the specified design level model.
      return;
    }

    MIRIterator elements = schema.getElementNodeIterator();
    
    while (elements.hasNext()) {
      process(elements.next(), entity);
    }
    
    // Unlike catalogs and schemas, indexes are not filtered out here.
    MIRIterator modelObjects = schema.getModelObjectIterator();
    while (modelObjects.hasNext()) {
      process(modelObjects.next(), entity);
    }

    MIRIterator children = schema.getChildPackageIterator();
    while (children.hasNext()) {
      process(children.next(), entity);
    }
  }

  private void process(MIRClass classifier, Object parent) {
    Object entity = null;
    try {
      entity = entityFactory.createEntity(classifier, parent);
    } catch (BridgeEntityFactory.DesignLevelException err) {
      // This entity is not part of the specified design level model.
      return;
    }

    MIRIterator elements = classifier.getElementNodeIterator();
    while (elements.hasNext()) {
      process(elements.next(), entity);
    }

    Iterator features = classifier.getFeatureByPosition().iterator();
    while (features.hasNext()) {
      process(features.next(), entity);
    }

    // Keys and indexes come after the features, so this classifier's attribute entities have
    // already been created when they are processed.
    MIRIterator keys = classifier.getKeyIterator();
    while (keys.hasNext()) {
      process(keys.next(), entity);
    }

    MIRIterator indexes = classifier.getIndexIterator();
    while (indexes.hasNext()) {
      process(indexes.next(), entity);
    }
  }

  private void process(MIRAttribute mirAttr, Object parent) {
    try {
      entityFactory.createEntity(mirAttr, parent);
    } catch (BridgeEntityFactory.DesignLevelException err) {
      // This entity is not part of the specified design level model.
    }
  }

  private void process(MIRSQLViewAttribute mirAttr, Object parent) {
    try {
      entityFactory.createEntity(mirAttr, parent);
    } catch (BridgeEntityFactory.DesignLevelException err) {
      // This entity is not part of the specified design level model.
    }
  }

  private void process(MIRIndex mirIndex, Object parent) {
    try {
      entityFactory.createEntity(mirIndex, parent);
    } catch (BridgeEntityFactory.DesignLevelException err) {
      // This entity is not part of the specified design level model.
    }
  }

  private void process(MIRCandidateKey mirKey, Object parent) {
    try {
      entityFactory.createEntity(mirKey, parent);
    } catch (BridgeEntityFactory.DesignLevelException err) {
      // This entity is not part of the specified design level model.
    }
  }

  private void process(MIRForeignKey mirKey, Object parent) {
    try {
      entityFactory.createEntity(mirKey, parent);
    } catch (BridgeEntityFactory.DesignLevelException err) {
      // This entity is not part of the specified design level model.
    }
  }

  private void process(MIRDesignPackage dp, Object parent) {
    Object entity = null;
    try {
      entity = entityFactory.createEntity(dp, parent);
    } catch (BridgeEntityFactory.DesignLevelException err) {
      // This entity is not part of the specified design level model.
      return;
    }

    MIRIterator elements = dp.getElementNodeIterator();
    while (elements.hasNext()) {
      process(elements.next(), entity);
    }

    MIRIterator modelElements = dp.getModelElementIterator();
    while (modelElements.hasNext()) {
      process(modelElements.next(), entity);
    }

    MIRIterator children = dp.getChildPackageIterator();
    while (children.hasNext()) {
      process(children.next(), entity);
    }

    MIRIterator diagrams = dp.getDiagramIterator();
    while (diagrams.hasNext()) {
      process(diagrams.next(), entity);
    }
  }

  private void process(MIRAssociation mirAssoc, Object parent) {
    // No DesignLevelException is caught here; anything createEntity throws propagates up through
    // process(MIRModel).
    entityFactory.createEntity(mirAssoc, parent);
  }

  private void process(MIRGeneralization mirGen, Object parent) {
    try {
      entityFactory.createEntity(mirGen, parent);
    } catch (BridgeEntityFactory.DesignLevelException err) {
      // This entity is not part of the specified design level model.
    }
  }

  private void postProcess() {
    // Only cancellation is acted on. The resources are taken out of their resource sets, but the
    // fields keep their references.
    if (importer.getProgressMonitor().isCanceled()) {
      removeResources();
      return;
    }
  }

  private boolean isWorkspaceResource( Resource rsrc ) {
    if (rsrc == null) return false;
    // When updating existing models, a resource that belongs to the update container or to its
    // resource set is not a workspace resource, so finish neither saves nor removes it.
    if (importer.getUpdateExisting()) {
        ContainerImpl updateCntr = (ContainerImpl)importer.getUpdateResourceSet();
        ResourceSet rs = rsrc.getResourceSet();
        if (updateCntr == rs || updateCntr.getResourceSet() == rs) return false;                
    }
    return true;
  }
  
  private void removeResources() {
    // Each resource is removed from whichever resource set holds it; the fields themselves are not
    // cleared here.
    if (this.logicalResource != null) {
      logicalResource.getResourceSet().getResources().remove(logicalResource);
    }
    if (this.physicalResource != null) {
      physicalResource.getResourceSet().getResources().remove(physicalResource);
    }
    if (this.relationshipResource != null) {
      relationshipResource.getResourceSet().getResources().remove(relationshipResource);
    }
    if (this.dataTypeResource != null) {
      dataTypeResource.getResourceSet().getResources().remove(dataTypeResource);
    }
  }

}
