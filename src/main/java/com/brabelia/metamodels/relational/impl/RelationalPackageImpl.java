/*
 * Builds the relational metamodel at run time. The constructor first adds every EClass with its
 * creator and supertypes, then the attributes, containment lists and references between them,
 * using the MetamodelPackageImpl helpers. The superclass constructor registers the package under
 * eNS_URI before any class exists. Each creator passed to eClass is stored in the
 * RelationalFactoryImpl, so the factory later builds CatalogImpl, SchemaImpl and the other
 * implementation objects for the matching EClass. Classes given a null creator (RelationalEntity,
 * Table, UniqueKey) are abstract.
 */
package com.brabelia.metamodels.relational.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EcorePackage;

import com.brabelia.metamodels.relational.MultiplicityKind;
import com.brabelia.metamodels.relational.NullableType;
import com.brabelia.metamodels.relational.RelationalPackage;
import com.brabelia.metamodels.util.MetamodelPackageImpl;

/**
 * The relational metamodel's package.
 */
public class RelationalPackageImpl extends MetamodelPackageImpl implements RelationalPackage {

    private RelationalPackageImpl() {
        super(eNS_URI, "relational", new RelationalFactoryImpl()); //$NON-NLS-1$
        EcorePackage ecore = EcorePackage.eINSTANCE;
        // Created once and shared by the three multiplicity attributes of ForeignKey and
        // LogicalRelationshipEnd.
        EEnum multiplicity = eEnum(MultiplicityKind.class);
        // All classes come before any feature because features refer to classes declared later,
        // for example Table.columns needs Column.
        EClass entity = eClass("RelationalEntity", null); //$NON-NLS-1$
        EClass catalog = eClass("Catalog", CatalogImpl::new, entity); //$NON-NLS-1$
        EClass schema = eClass("Schema", SchemaImpl::new, entity); //$NON-NLS-1$
        EClass table = eClass("Table", null, entity); //$NON-NLS-1$
        EClass baseTable = eClass("BaseTable", BaseTableImpl::new, table); //$NON-NLS-1$
        eClass("View", ViewImpl::new, table); //$NON-NLS-1$
        EClass column = eClass("Column", ColumnImpl::new, entity); //$NON-NLS-1$
        EClass uniqueKey = eClass("UniqueKey", null, entity); //$NON-NLS-1$
        EClass primaryKey = eClass("PrimaryKey", PrimaryKeyImpl::new, uniqueKey); //$NON-NLS-1$
        EClass uniqueConstraint = eClass("UniqueConstraint", UniqueConstraintImpl::new, uniqueKey); //$NON-NLS-1$
        EClass foreignKey = eClass("ForeignKey", ForeignKeyImpl::new, entity); //$NON-NLS-1$
        EClass index = eClass("Index", IndexImpl::new, entity); //$NON-NLS-1$
        EClass relationship = eClass("LogicalRelationship", LogicalRelationshipImpl::new, entity); //$NON-NLS-1$
        EClass end = eClass("LogicalRelationshipEnd", LogicalRelationshipEndImpl::new, entity); //$NON-NLS-1$

        // Declared on the abstract root, so every relational class inherits name, which
        // MetamodelObjectImpl.getName reads.
        attribute(entity, "name", ecore.getEString(), 1); //$NON-NLS-1$
        contains(catalog, "schemas", schema, "catalog"); //$NON-NLS-1$ //$NON-NLS-2$
        // The child's back reference is named after its owner, so Table, Index and
        // LogicalRelationship each get both a schema and a catalog feature, which SchemaMemberImpl
        // reads.
        for (EClass owner : new EClass[] {schema, catalog}) {
            String containerName = (owner == schema) ? "schema" : "catalog"; //$NON-NLS-1$ //$NON-NLS-2$
            contains(owner, "tables", table, containerName); //$NON-NLS-1$
            contains(owner, "indexes", index, containerName); //$NON-NLS-1$
            contains(owner, "logicalRelationships", relationship, containerName); //$NON-NLS-1$
        }
        // Declared on Table, so both base tables and views contain their columns.
        reference(table, "columns", column, -1, true); //$NON-NLS-1$
        reference(baseTable, "primaryKey", primaryKey, 1, true); //$NON-NLS-1$
        reference(baseTable, "uniqueConstraints", uniqueConstraint, -1, true); //$NON-NLS-1$
        reference(baseTable, "foreignKeys", foreignKey, -1, true); //$NON-NLS-1$
        // Not containment, so the column only refers to a type object held elsewhere.
        reference(column, "type", ecore.getEObject(), 1, false); //$NON-NLS-1$
        attribute(column, "defaultValue", ecore.getEString(), 1); //$NON-NLS-1$
        attribute(column, "nullable", eEnum(NullableType.class), 1); //$NON-NLS-1$
        attribute(column, "scale", ecore.getEInt(), 1); //$NON-NLS-1$
        attribute(column, "nativeType", ecore.getEString(), 1); //$NON-NLS-1$
        attribute(column, "length", ecore.getEInt(), 1); //$NON-NLS-1$
        // Keys and indexes point at columns their table already contains, so these references are
        // not containment.
        reference(uniqueKey, "columns", column, -1, false); //$NON-NLS-1$
        reference(foreignKey, "columns", column, -1, false); //$NON-NLS-1$
        reference(foreignKey, "uniqueKey", uniqueKey, 1, false); //$NON-NLS-1$
        attribute(foreignKey, "foreignKeyMultiplicity", multiplicity, 1); //$NON-NLS-1$
        attribute(foreignKey, "primaryKeyMultiplicity", multiplicity, 1); //$NON-NLS-1$
        reference(index, "columns", column, -1, false); //$NON-NLS-1$
        attribute(index, "unique", ecore.getEBoolean(), 1); //$NON-NLS-1$
        reference(relationship, "ends", end, -1, true); //$NON-NLS-1$
        // Ends point at base tables only, never at views.
        reference(end, "table", baseTable, 1, false); //$NON-NLS-1$
        attribute(end, "multiplicity", multiplicity, 1); //$NON-NLS-1$
    }

    /**
     * Builds and registers the package (RelationalPackage.eINSTANCE).
     */
    public static RelationalPackage init() {
        // Each call builds a new package and registers it again under eNS_URI, replacing the
        // earlier entry.
        return new RelationalPackageImpl();
    }
}
