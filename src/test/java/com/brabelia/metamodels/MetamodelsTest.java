/*
 * Checks the generated metamodels directly, without the importer. It tests that owner setters move
 * an object into that owner's containment and that annotations are looked up by the object they
 * annotate. It also tests that a model split over three XMI files reloads with its cross-file and
 * built-in references resolved. The round trip saves from one ResourceSet and loads into a new one
 * from newResourceSet, so nothing is shared in memory between the two sides. Only the
 * relationships file is loaded explicitly; the other two are reached by resolving its references.
 */
package com.brabelia.metamodels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Path;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.uml2.Model;
import org.eclipse.uml2.PrimitiveType;
import org.eclipse.uml2.Property;
import org.eclipse.uml2.UML2Factory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brabelia.bridges.BridgeConstants;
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
import com.brabelia.metamodels.relational.PrimaryKey;
import com.brabelia.metamodels.relational.RelationalFactory;
import com.brabelia.metamodels.relational.Schema;
import com.brabelia.metamodels.relational.View;
import com.brabelia.metamodels.relationship.BuiltInRelationshipTypeManager;
import com.brabelia.metamodels.relationship.Relationship;
import com.brabelia.metamodels.relationship.RelationshipFactory;
import com.brabelia.metamodels.relationship.RelationshipMetamodelPlugin;
import com.brabelia.metamodels.uml2.util.PrimitiveTypeManager;

class MetamodelsTest {

    private static final RelationalFactory RELATIONAL = RelationalFactory.eINSTANCE;

    @Test
    void settingAnOwnerMakesTheObjectItsChildAndAnnotationsAreFound() {
        Catalog catalog = RELATIONAL.createCatalog();
        Schema schema = RELATIONAL.createSchema();
        BaseTable table = RELATIONAL.createBaseTable();
        View view = RELATIONAL.createView();
        Index index = RELATIONAL.createIndex();
        LogicalRelationship relationship = RELATIONAL.createLogicalRelationship();
        // Each owner setter puts the object into that owner's containment, so eContainer reports
        // the owner afterwards.
        schema.setCatalog(catalog);
        table.setSchema(schema);
        view.setCatalog(catalog);
        index.setSchema(schema);
        relationship.setCatalog(catalog);
        assertSame(catalog, schema.eContainer());
        assertSame(schema, table.eContainer());
        assertSame(catalog, view.eContainer());
        assertSame(schema, index.eContainer());
        assertSame(catalog, relationship.eContainer());

        // Setting the catalog on a table that already sits in a schema moves it: an EMF object has
        // at most one container, so the schema reference is cleared and the schema no longer
        // contains the table.
        table.setCatalog(catalog);
        assertSame(catalog, table.eContainer());
        assertNull(table.getSchema());
        assertFalse(schema.eContents().contains(table));

        AnnotationContainer annotations = CoreFactory.eINSTANCE.createAnnotationContainer();
        Annotation annotation = CoreFactory.eINSTANCE.createAnnotation();
        annotation.setAnnotatedObject(table);
        annotation.setAnnotationContainer(annotations);
        // The container finds an annotation by the object it annotates; the view, which has none,
        // yields null.
        assertSame(annotation, annotations.findAnnotation(table));
        assertNull(annotations.findAnnotation(view));
    }

    @Test
    void savedModelsLoadBackWithTheirReferences( @TempDir Path dir ) throws Exception {
        // Repeated lookups of one built-in relationship type return the same object; after reload
        // the saved relationship's type is checked to resolve to a non-proxy.
        BuiltInRelationshipTypeManager types = RelationshipMetamodelPlugin.getBuiltInRelationshipTypeManager();
        for (String name : new String[] {BridgeConstants.MANIFESTATION, BridgeConstants.REFINEMENT, BridgeConstants.ANY, BridgeConstants.USES}) {
            assertNotNull(types.getBuiltInRelationshipType(name));
            assertSame(types.getBuiltInRelationshipType(name), types.getBuiltInRelationshipType(name));
        }
        // Each of these primitive type names must resolve to a type from the shared manager.
        for (String name : "string integer decimal date timestamp blob clob boolean short float".split(" ")) {
            assertNotNull(PrimitiveTypeManager.INSTANCE.getPrimitiveType(name));
        }

        ResourceSet set = newResourceSet();
        Resource physical = set.createResource(URI.createFileURI(dir.resolve("physical.xmi").toString()));
        // The model annotation is added as the first root of the physical resource, which is why
        // the loaded side reads it back from index 0.
        ModelAnnotation modelAnnotation = CoreFactory.eINSTANCE.createModelAnnotation();
        modelAnnotation.setModelType(ModelType.VIRTUAL_LITERAL);
        modelAnnotation.getTags().put("tag", "value");
        Schema schema = RELATIONAL.createSchema();
        BaseTable table = RELATIONAL.createBaseTable();
        Column column = RELATIONAL.createColumn();
        PrimaryKey key = RELATIONAL.createPrimaryKey();
        ForeignKey foreignKey = RELATIONAL.createForeignKey();
        table.setSchema(schema);
        table.getColumns().add(column);
        table.setPrimaryKey(key);
        key.getColumns().add(column);
        table.getForeignKeys().add(foreignKey);
        // The foreign key targets the table's own primary key, so after reload both references
        // must land on one object.
        foreignKey.setUniqueKey(key);
        physical.getContents().add(modelAnnotation);
        physical.getContents().add(schema);

        Resource logical = set.createResource(URI.createFileURI(dir.resolve("logical.xmi").toString()));
        Model model = UML2Factory.eINSTANCE.createModel();
        org.eclipse.uml2.Class person = UML2Factory.eINSTANCE.createClass();
        Property age = UML2Factory.eINSTANCE.createProperty();
        model.getOwnedMembers().add(person);
        person.getOwnedAttributes().add(age);
        // The primitive type comes from the manager and is not added to any of the three resources
        // here, so it is saved as a reference that must resolve on load.
        age.setType(PrimitiveTypeManager.INSTANCE.getPrimitiveType("integer"));
        logical.getContents().add(model);

        Resource relationships = set.createResource(URI.createFileURI(dir.resolve("relationships.xmi").toString()));
        Relationship relationship = RelationshipFactory.eINSTANCE.createRelationship();
        relationship.setType(types.getBuiltInRelationshipType(BridgeConstants.MANIFESTATION));
        // Sources and targets live in the other two resources, so the relationships file stores
        // cross-document references to them.
        relationship.getSources().add(table);
        relationship.getTargets().add(person);
        relationships.getContents().add(relationship);
        for (Resource resource : new Resource[] {physical, logical, relationships}) {
            resource.save(null);
        }

        // Only relationships.xmi is loaded here; reaching the table and the class resolves
        // proxies, which loads physical.xmi and logical.xmi on demand.
        Relationship loaded = (Relationship)newResourceSet().getResource(relationships.getURI(), true).getContents().get(0);
        EObject type = (EObject)get(loaded, "type");
        // Not being a proxy shows that the reference to the built-in type resolved after reload.
        assertFalse(type.eIsProxy());
        assertEquals(BridgeConstants.MANIFESTATION, get(type, "name"));
        BaseTable loadedTable = (BaseTable)loaded.getSources().get(0);
        ForeignKey loadedForeignKey = (ForeignKey)loadedTable.getForeignKeys().get(0);
        assertSame(get(loadedTable, "primaryKey"), get(loadedForeignKey, "uniqueKey"));
        ModelAnnotation loadedAnnotation = (ModelAnnotation)loadedTable.eResource().getContents().get(0);
        assertEquals(ModelType.VIRTUAL_LITERAL, get(loadedAnnotation, "modelType"));
        assertEquals("value", loadedAnnotation.getTags().get("tag"));
        org.eclipse.uml2.Class loadedPerson = (org.eclipse.uml2.Class)loaded.getTargets().get(0);
        EObject integer = (EObject)get((EObject)loadedPerson.getOwnedAttributes().get(0), "type");
        assertFalse(integer.eIsProxy());
        assertEquals("integer", ((PrimitiveType)integer).getName());
    }

    /**
     * Maps the xmi extension, which all three files use, to the XMI factory in this set's own
     * registry.
     */
    private static ResourceSet newResourceSet() {
        ResourceSet set = new ResourceSetImpl();
        set.getResourceFactoryRegistry().getExtensionToFactoryMap().put("xmi", new XMIResourceFactoryImpl());
        return set;
    }

    /**
     * Reads a feature by name, as the importer tests do.
     */
    private static Object get( EObject object, String feature ) {
        return object.eGet(object.eClass().getEStructuralFeature(feature));
    }
}
