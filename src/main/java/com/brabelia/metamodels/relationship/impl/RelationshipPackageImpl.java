/*
 * Builds the relationship metamodel at run time. It has two concrete classes, RelationshipType and
 * Relationship, with their names, the type reference, source and target references to any EObject,
 * and contained nested relationships. The superclass constructor registers the package under
 * eNS_URI, and each eClass call stores its creator in the RelationshipFactoryImpl.
 */
package com.brabelia.metamodels.relationship.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EcorePackage;

import com.brabelia.metamodels.relationship.BuiltInRelationshipTypeManager;
import com.brabelia.metamodels.relationship.RelationshipPackage;
import com.brabelia.metamodels.util.BuiltInModels;
import com.brabelia.metamodels.util.MetamodelPackageImpl;

/**
 * The relationship metamodel's package.
 */
public class RelationshipPackageImpl extends MetamodelPackageImpl implements RelationshipPackage {

    private RelationshipPackageImpl() {
        super(eNS_URI, "relationship", new RelationshipFactoryImpl()); //$NON-NLS-1$
        EcorePackage ecore = EcorePackage.eINSTANCE;
        EClass type = eClass("RelationshipType", RelationshipTypeImpl::new); //$NON-NLS-1$
        EClass relationship = eClass("Relationship", RelationshipImpl::new); //$NON-NLS-1$
        attribute(type, "name", ecore.getEString(), 1); //$NON-NLS-1$
        attribute(relationship, "name", ecore.getEString(), 1); //$NON-NLS-1$
        reference(relationship, "type", type, 1, false); //$NON-NLS-1$
        reference(relationship, "sources", ecore.getEObject(), -1, false); //$NON-NLS-1$
        reference(relationship, "targets", ecore.getEObject(), -1, false); //$NON-NLS-1$
        // Containment of its own class, so relationships nest to any depth.
        reference(relationship, "ownedRelationships", relationship, -1, true); //$NON-NLS-1$
        // Mapping the types' URI here means any first use of RelationshipPackage.eINSTANCE, such
        // as BuiltInRelationshipTypeManager's load, resolves to the shipped file.
        BuiltInModels.map(BuiltInRelationshipTypeManager.TYPES_URI,
                          RelationshipPackage.class.getResource("builtInRelationshipTypes.xmi")); //$NON-NLS-1$
    }

    /**
     * Builds and registers the package (RelationshipPackage.eINSTANCE).
     */
    public static RelationshipPackage init() {
        return new RelationshipPackageImpl();
    }
}
