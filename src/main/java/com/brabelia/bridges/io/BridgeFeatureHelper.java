/*
 * Copies the features of MIR source elements onto the relational, UML and XSD objects an import
 * builds for them. Every public setValues overload first runs doCommon, which turns the source's
 * comment, status, synonyms, notes, description and property values into annotations and tags on
 * the target. Each overload then sets features specific to its kind of target. Cross references
 * such as index columns, unique keys and foreign-key columns are looked up in the entity factory
 * by UUID, so only targets it already holds get linked. For XSD types the class derives enterprise
 * datatype info and adds facets through the workspace datatype manager, and it skips that work
 * when HEADLESS is set.
 */
package com.brabelia.bridges.io;

import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRCandidateKey;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRDatabaseCatalog;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRForeignKey;
import MITI.sdk.MIRIndex;
import MITI.sdk.MIRIndexMember;
import MITI.sdk.MIRModelObject;
import MITI.sdk.MIRNote;
import MITI.sdk.MIRPropertyType;
import MITI.sdk.MIRPropertyValue;
import MITI.sdk.MIRSQLViewAttribute;
import MITI.sdk.MIRSQLViewEntity;
import MITI.sdk.MIRSynonym;
import MITI.sdk.MIRType;
import MITI.sdk.MIRTypeValue;
import MITI.util.MIRIterator;

import com.brabelia.bridges.BridgeConstants;
import com.brabelia.bridges.BridgesPlugin;
import com.brabelia.metamodels.relational.Catalog;
import com.brabelia.metamodels.relational.Column;
import com.brabelia.metamodels.relational.ForeignKey;
import com.brabelia.metamodels.relational.Index;
import com.brabelia.metamodels.relational.MultiplicityKind;
import com.brabelia.metamodels.relational.NullableType;
import com.brabelia.metamodels.relational.UniqueKey;
import com.brabelia.metamodels.relational.View;
import com.brabelia.modeler.core.ModelerCore;
import com.brabelia.modeler.core.types.DatatypeManager;
import com.brabelia.modeler.core.types.EnterpriseDatatypeInfo;

import java.util.Iterator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.uml2.DataType;
import org.eclipse.uml2.Property;
import org.eclipse.xsd.XSDEnumerationFacet;
import org.eclipse.xsd.XSDFactory;
import org.eclipse.xsd.XSDFractionDigitsFacet;
import org.eclipse.xsd.XSDLengthFacet;
import org.eclipse.xsd.XSDMaxInclusiveFacet;
import org.eclipse.xsd.XSDMinInclusiveFacet;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.XSDTotalDigitsFacet;
import org.eclipse.xsd.XSDVariety;

/**
 * Implements BridgeConstants so that tag names such as MAJOR_VER, GENERATE and STATUS can be used
 * unqualified.
 */
public class BridgeFeatureHelper implements BridgeConstants {

    /**
     * Resolves source UUIDs to target objects and writes every tag and annotation this class
     * produces.
     */
    private final BridgeEntityFactory entityFactory;
    /**
     * Null when HEADLESS was true at construction; every use is either behind a HEADLESS check or
     * reached only after one.
     */
    private final DatatypeManager dtMgr;
    private final XSDFactory xsdFactory = XSDFactory.eINSTANCE;
    /**
     * Used here only to log index members whose column cannot be found.
     */
    private final BridgeImporter importer;

    /**
     * Read once in the constructor to decide whether dtMgr exists, and again before each use of
     * dtMgr, so it must keep the value it had when an instance was created.
     */
    public static boolean HEADLESS = false;

    /**
     * Construct an instance of BridgeFeatureHelper.
     * 
     */
    public BridgeFeatureHelper( final BridgeEntityFactory entityFactory,
                                final BridgeImporter importer ) {
        // The workspace datatype manager is fetched only when not headless, leaving dtMgr null
        // otherwise.
        this.entityFactory = entityFactory;
        this.importer = importer;
        if (HEADLESS) {
            this.dtMgr = null;
        } else {
            this.dtMgr = ModelerCore.getWorkspaceDatatypeManager();
        }
    }

    /**
     * Tags the catalog with each version part only when the source reports something other than
     * -1; the system type is tagged every time.
     */
    public void setValues( final Catalog relCat,
                           final MIRDatabaseCatalog mirCat ) {
        doCommon(mirCat, relCat);
        if (mirCat.getMajorVersion() != -1) {
            entityFactory.addTag(relCat, MAJOR_VER, String.valueOf(mirCat.getMajorVersion()), BridgeImporter.PHYSICAL_MODEL);
        }
        if (mirCat.getMinorVersion() != -1) {
            entityFactory.addTag(relCat, MINOR_VER, String.valueOf(mirCat.getMinorVersion()), BridgeImporter.PHYSICAL_MODEL);
        }
        if (mirCat.getTertiaryVersion() != -1) {
            entityFactory.addTag(relCat, TERTIARY_VER, String.valueOf(mirCat.getTertiaryVersion()), BridgeImporter.PHYSICAL_MODEL);
        }
        entityFactory.addTag(relCat, SYSTEM_TYPE, mirCat.getSystemType(), BridgeImporter.PHYSICAL_MODEL);
    }

    /**
     * Index columns are found through getPhysicalObject, so the column for each member must
     * already be converted before this runs.
     */
    public void setValues( final Index relIndex,
                           final MIRIndex mirIndex ) {
        doCommon(mirIndex, relIndex);
        if (mirIndex.getDescription() != null) {
            entityFactory.addAnnotation(relIndex, mirIndex.getDescription(), BridgeImporter.PHYSICAL_MODEL);
        }
        // for this index add members and catch converted attributes.
        for (MIRIterator indexMembers = mirIndex.getIndexMemberIterator(); indexMembers.hasNext();) {
            MIRIndexMember member = (MIRIndexMember)indexMembers.next();
            MIRAttribute mirAttr = member.getAttribute();
            // The lookup uses the attribute's UUID, so a member attribute with no converted column
            // yields null.
            Object col = entityFactory.getPhysicalObject(mirAttr.getUUID());

            // A member whose attribute has no converted column is logged as an error and left out
            // of the index. The name has the form parent.attribute, for example "ORDERS.ID".
            // Design level 1 selects the first message.
            if (col == null) {
                StringBuffer attrName = new StringBuffer();
                attrName.append(entityFactory.getPhysicalName(mirAttr.getParent()));
                attrName.append(".");
                attrName.append(entityFactory.getPhysicalName(mirAttr));
                // Any design level other than 1 takes the second message, which receives the
                // attribute name first and the index name second.
                byte dl = mirAttr.getDesignLevel();
                if (1 == dl) {
                    String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.badIndexMember", relIndex.getName(), attrName.toString()); //$NON-NLS-1$
                    importer.log(msg, IStatus.ERROR, null);
                } else {
                    String msg = BridgesPlugin.Util.getString("BridgeEntityFactory.badIndexMember2", attrName.toString(), relIndex.getName()); //$NON-NLS-1$
                    importer.log(msg, IStatus.ERROR, null);
                }
            } else {
                // Columns are appended in the member iterator's order, which therefore sets the
                // index's column order.
                relIndex.getColumns().add(col);
            }
        }

        // attach the index tags.
        entityFactory.addTag(relIndex, GENERATE, String.valueOf(mirIndex.getGenerate()), BridgeImporter.PHYSICAL_MODEL);
        // Each flag is tagged on every index through String.valueOf, whatever its value.
        entityFactory.addTag(relIndex, UNIQUE, String.valueOf(mirIndex.getUnique()), BridgeImporter.PHYSICAL_MODEL);
        entityFactory.addTag(relIndex, CLUSTERED, String.valueOf(mirIndex.getClustered()), BridgeImporter.PHYSICAL_MODEL);
    }

    /**
     * The default value is copied even when null. Nullability is only ever tightened here, so an
     * optional attribute leaves the column's existing nullable setting as it was.
     */
    public void setValues( final Column relCol,
                           final MIRAttribute mirAttribute ) {
        doCommon(mirAttribute, relCol);
        relCol.setDefaultValue(mirAttribute.getInitialValue());

        if (!mirAttribute.getOptional()) {
            relCol.setNullable(NullableType.NO_NULLS_LITERAL);
        }
        // Without a type, scale, native type and length all stay unchanged.
        if (mirAttribute.getType() != null) { // for attributes without type.
            MIRType type = mirAttribute.getType();

            // A scale of 0 leaves the column's scale untouched.
            if (type.getScale() != 0) {
                relCol.setScale(type.getScale());
            }

            // A native type that is empty or only whitespace, such as "  ", is not copied.
            if (type.getNativeDataType() != null && type.getNativeDataType().trim().length() > 0) {
                relCol.setNativeType(type.getNativeDataType());
            }

            // Length is copied as is, including 0, unlike scale above.
            relCol.setLength(type.getLength());
        }

        // These tags use the three-argument addTag, which passes no resource type.
        entityFactory.addTag(relCol, INITIAL_VALUE, mirAttribute.getInitialValue());
        entityFactory.addTag(relCol, EXTRA_CONSTR, mirAttribute.getExtraConstraint());
    }

    /**
     * Same as the table-column case except that no scale is copied and the view expression is
     * tagged instead of the extra constraint.
     */
    public void setValues( final Column relCol,
                           final MIRSQLViewAttribute mirAttribute ) {
        doCommon(mirAttribute, relCol);
        relCol.setDefaultValue(mirAttribute.getInitialValue());

        if (!mirAttribute.getOptional()) {
            relCol.setNullable(NullableType.NO_NULLS_LITERAL);
        }

        if (mirAttribute.getType() != null) {
            MIRType type = mirAttribute.getType();
            relCol.setLength(type.getLength());

            if (type.getNativeDataType() != null && type.getNativeDataType().trim().length() > 0) {
                relCol.setNativeType(type.getNativeDataType());
            }
        }

        entityFactory.addTag(relCol, INITIAL_VALUE, mirAttribute.getInitialValue());
        entityFactory.addTag(relCol, EXPRESSION, mirAttribute.getExpression());
    }

    /**
     * The statement is passed as is, but each clause goes through String.valueOf, so a null clause
     * is stored as the text "null".
     */
    public void setValues( final View relView,
                           final MIRSQLViewEntity mirView ) {
        doCommon(mirView, relView);
        entityFactory.addTag(relView, STATEMENT, mirView.getViewStatement());
        entityFactory.addTag(relView, WHERE, String.valueOf(mirView.getWhereClause()));
        entityFactory.addTag(relView, ORDER_BY, String.valueOf(mirView.getOrderByClause()));
        entityFactory.addTag(relView, GROUP_BY, String.valueOf(mirView.getGroupByClause()));
        entityFactory.addTag(relView, HAVING, String.valueOf(mirView.getHavingClause()));
    }

    /**
     * Links the unique key both ways: it points already-processed foreign keys at itself and adds
     * its processed columns. Because the foreign-key overload also links to an already-processed
     * unique key, whichever of the two runs second completes the link.
     */
    public void setValues( final UniqueKey uk,
                           final MIRCandidateKey mirKey ) {
        doCommon(mirKey, uk);

        // for all forign keys of this candidate set the unique key object assoc.
        for (Iterator fks = mirKey.getForeignKeyIterator(); fks.hasNext();) {
            MIRForeignKey next = (MIRForeignKey)fks.next();
            // Foreign keys not yet processed come back null and are left unlinked.
            ForeignKey mmFK = (ForeignKey)entityFactory.getProcessedObject(next.getUUID());

            if (mmFK != null) {
                mmFK.setUniqueKey(uk);
            }
        }

        // for all attributes add the newly found columns to the unique key.
        for (Iterator cols = mirKey.getAttributeIterator(); cols.hasNext();) {
            MIRAttribute next = (MIRAttribute)cols.next();
            Column col = (Column)entityFactory.getProcessedObject(next.getUUID());

            if (col != null) {
                uk.getColumns().add(col);
                // A column that belongs to a unique key is forced to NO_NULLS, overriding what the
                // attribute's optional flag set.
                col.setNullable(NullableType.NO_NULLS_LITERAL);
            }
        }
    }

    /**
     * Expects the source key to have a candidate key, since its UUID is read without a null check.
     */
    public void setValues( final ForeignKey fk,
                           final MIRForeignKey mirKey ) {
        doCommon(mirKey, fk);
        // get the candidate key and add this to the unique key.
        MIRCandidateKey ck = mirKey.getCandidateKey();
        UniqueKey uk = (UniqueKey)entityFactory.getProcessedObject(ck.getUUID());

        // only set the UK if we find it..
        if (uk != null) {
            fk.setUniqueKey(uk);
        }

        // set multiplicities to unspecified..
        fk.setForeignKeyMultiplicity(MultiplicityKind.UNSPECIFIED_LITERAL);
        fk.setPrimaryKeyMultiplicity(MultiplicityKind.UNSPECIFIED_LITERAL);

        // Columns are added in attribute-iterator order, and attributes with no processed column
        // are skipped.
        for (Iterator cols = mirKey.getAttributeIterator(); cols.hasNext();) {
            MIRAttribute next = (MIRAttribute)cols.next();
            Column col = (Column)entityFactory.getProcessedObject(next.getUUID());

            if (col != null) {
                fk.getColumns().add(col);
            }
        }
    }

    /**
     * OPTIONAL is tagged for every property as "true" or "false", unlike table columns, where
     * optionality becomes nullability.
     */
    public void setValues( final Property umlProp,
                           final MIRAttribute mirAttribute ) {
        doCommon(mirAttribute, umlProp);
        // UML properties pass 0 as the last addTag argument. Columns and views take the resource
        // type of their model, the other relational objects here pass 1 and XSD types pass 3.
        entityFactory.addTag(umlProp, INITIAL_VALUE, mirAttribute.getInitialValue(), BridgeImporter.LOGICAL_MODEL);
        entityFactory.addTag(umlProp, EXTRA_CONSTR, mirAttribute.getExtraConstraint(), BridgeImporter.LOGICAL_MODEL);
        entityFactory.addTag(umlProp, OPTIONAL, String.valueOf(mirAttribute.getOptional()), BridgeImporter.LOGICAL_MODEL);
    }

    /**
     * Expects a non-null C++ multiplicity. Each C++ setting is tagged only when it differs from
     * the default text "0", so a space of 0 adds no tag and a space of 5 adds "5". Persistence is
     * tagged only when false.
     */
    public void setValues( final org.eclipse.uml2.Class umlClazz,
                           final MIRClass mirClass ) {
        doCommon(mirClass, umlClazz);

        // persist the C++ settings associated with the class.
        if (!mirClass.getCppMultiplicity().equals("0")) { //$NON-NLS-1$
            entityFactory.addTag(umlClazz, CPP_MUTLT, mirClass.getCppMultiplicity(), BridgeImporter.LOGICAL_MODEL);
        }
        if (!String.valueOf(mirClass.getCppSpace()).equals("0")) { //$NON-NLS-1$
            entityFactory.addTag(umlClazz, CPP_SPACE, String.valueOf(mirClass.getCppSpace()), BridgeImporter.LOGICAL_MODEL);
        }
        if (!mirClass.getCppPersistent()) {
            entityFactory.addTag(umlClazz, CPP_PERS, String.valueOf(mirClass.getCppPersistent()), BridgeImporter.LOGICAL_MODEL);
        }
        if (!String.valueOf(mirClass.getCppClassType()).equals("0")) { //$NON-NLS-1$
            entityFactory.addTag(umlClazz, CPP_TYPE, String.valueOf(mirClass.getCppClassType()), BridgeImporter.LOGICAL_MODEL);
        }
        if (!String.valueOf(mirClass.getCppScope()).equals("0")) { //$NON-NLS-1$
            entityFactory.addTag(umlClazz, CPP_SCOPE, String.valueOf(mirClass.getCppScope()), BridgeImporter.LOGICAL_MODEL);
        }
        if (!String.valueOf(mirClass.getCppConcurrency()).equals("0")) { //$NON-NLS-1$
            entityFactory.addTag(umlClazz, CPP_CNCRNCY, String.valueOf(mirClass.getCppConcurrency()), BridgeImporter.LOGICAL_MODEL);
        }
    }

    /**
     * UML data types receive only the common annotations and tags.
     */
    public void setValues( final DataType umlType,
                           final MIRType mirType ) {
        doCommon(mirType, umlType);
    }

    /**
     * The variety is set to atomic and the enterprise info is stored before any facet is added.
     * Facets then come from the source's bounds, scale and length, followed by one enumeration
     * facet per type value.
     */
    public void setValues( final XSDSimpleTypeDefinition xsdType,
                           final MIRType mirType ) {
        doCommon(mirType, xsdType);

        xsdType.setVariety(XSDVariety.ATOMIC_LITERAL);

        EnterpriseDatatypeInfo edi = getEDIForType(xsdType);

        ModelerCore.getModelEditor().setEnterpriseDatatypePropertyValue(xsdType, edi);

        setLowerBound(xsdType, mirType.getLowerBound());
        setUpperBound(xsdType, mirType.getUpperBound());
        // Scale and length are numbers turned into text here, so a scale of 2 becomes the lexical
        // value "2".
        setScale(xsdType, String.valueOf(mirType.getScale()));
        setLength(xsdType, String.valueOf(mirType.getLength()));
        setPrecision(xsdType, String.valueOf(mirType.getScale()));

        // Type values are read by position, so the enumeration facets keep the source order, and
        // each one's lexical value is the type value's name.
        for (final Iterator typeValues = mirType.getTypeValueByPosition().iterator(); typeValues.hasNext();) {
            final MIRTypeValue nextVal = (MIRTypeValue)typeValues.next();
            final XSDEnumerationFacet enumFacet = xsdFactory.createXSDEnumerationFacet();
            enumFacet.setLexicalValue(nextVal.getName());
            xsdType.getFacetContents().add(enumFacet);
        }

        entityFactory.addTag(xsdType, INITIAL_VALUE, mirType.getInitialValue(), BridgeImporter.DATATYPE_MODEL);
        entityFactory.addTag(xsdType, NATIVE_TYPE, mirType.getDataType(), BridgeImporter.DATATYPE_MODEL);
        entityFactory.addTag(xsdType, NATIVE_DATATYPE, mirType.getNativeDataType(), BridgeImporter.DATATYPE_MODEL);
        entityFactory.addTag(xsdType,
                             NATIVE_LOGICAL_DATATYPE,
                             mirType.getNativeLogicalDataType(),
                             3);
        entityFactory.addTag(xsdType, PHYSICAL_NAME, mirType.getPhysicalName(), BridgeImporter.DATATYPE_MODEL);
        entityFactory.addTag(xsdType, USER_DEFINED, String.valueOf(mirType.getUserDefined()), BridgeImporter.DATATYPE_MODEL);
        entityFactory.addTag(xsdType, USER_DATA_TYPE, String.valueOf(mirType.getUserDataType()), BridgeImporter.DATATYPE_MODEL);
    }

    /**
     * Finds the nearest enterprise datatype among the type and its bases, then copies that
     * ancestor's runtime type and fixed flag. For example, if T's base B is an enterprise type, T
     * gets B's runtime settings. fillWithDefaultValues then fills in the rest from the type
     * itself.
     */
    private EnterpriseDatatypeInfo getEDIForType( final XSDSimpleTypeDefinition type ) {
        final EnterpriseDatatypeInfo edi = new EnterpriseDatatypeInfo();

        XSDSimpleTypeDefinition superType = type;
        XSDSimpleTypeDefinition enterpriseParent = null;

        // Walks up the base types until an enterprise datatype is found. A type that returns
        // itself as its base ends the walk, which would otherwise never terminate. Headless, with
        // no datatype manager, there is no walk.
        while (!HEADLESS && superType != null && enterpriseParent == null) {
            if (dtMgr.isEnterpriseDatatype(superType)) {
                enterpriseParent = superType;
            } else {
                final XSDSimpleTypeDefinition tmp = superType.getBaseTypeDefinition();
                // A type whose base is itself, as at the top of a type hierarchy, ends the walk
                // without a match.
                if (tmp != superType) {
                    superType = superType.getBaseTypeDefinition();
                } else {
                    superType = null;
                }
            }
        }

        // With no enterprise ancestor, or when headless, the info holds only what
        // fillWithDefaultValues supplies.
        if (enterpriseParent != null) {
            edi.setRuntimeTypeFixed(dtMgr.getRuntimeTypeFixed(enterpriseParent));
            edi.setRuntimeType(dtMgr.getRuntimeTypeName(enterpriseParent));
        }

        edi.fillWithDefaultValues(type);

        return edi;
    }

    /**
     * Fallback for any target without a more specific overload; it applies only the common
     * features.
     */
    public void setValues( final EObject mmEntity,
                           final MIRElement mirElement ) {
        doCommon(mirElement, mmEntity);
    }

    /**
     * Does nothing when either side is null. The resource type is looked up once from the target
     * and used for the annotations and property tags below.
     */
    private void doCommon( final MIRElement mirElement,
                           final EObject mmEntity ) {
        if (mirElement == null || mmEntity == null) {
            return;
        }

        final int rsrcType = entityFactory.getResourceType(mmEntity);

        // Only model objects carry a comment, a status and synonyms.
        if (mirElement instanceof MIRModelObject) {
            doModelObjectCommon((MIRModelObject)mirElement, mmEntity, rsrcType);
        }

        // process the notes
        for (final Iterator notes = mirElement.getNoteByPosition().iterator(); notes.hasNext();) {
            final MIRNote nextNote = (MIRNote)notes.next();
            final String msg = nextNote.getValue();

            // Notes that are null, empty or only whitespace are dropped. The tag name joins "Note"
            // and the note's position, so a note at position 2 becomes "Note2".
            if ((msg != null) && (msg.trim().length() > 0)) {
                final String tagName = "Note" + nextNote.getPosition(); //$NON-NLS-1$
                // Note tags use the three-argument addTag, without the resource type.
                entityFactory.addTag(mmEntity, tagName, msg);
            }
        }

        // add the description to the annotation if it exists..
        if (mirElement.getDescription() != null) {
            entityFactory.addAnnotation(mmEntity, mirElement.getDescription(), rsrcType);
        }

        // process the property/values
        for (final Iterator propertyVals = mirElement.getPropertyValueByPosition().iterator(); propertyVals.hasNext();) {
            final MIRPropertyValue pv = (MIRPropertyValue)propertyVals.next();
            final String propertyName = pv.getName();
            final String propertyValue = pv.getValue();
            final MIRPropertyType mirPropType = pv.getPropertyType();

            // The property type is processed for every property value, even one whose name or
            // value is null and gets no tag.
            entityFactory.processPropertyType(mmEntity, mirPropType);

            // A tag is added only when both name and value are present.
            if ((propertyName != null) && (propertyValue != null)) {
                entityFactory.addTag(mmEntity, propertyName, propertyValue, rsrcType);
            }
        }
    }

    /**
     * Adds the comment as an annotation, the status as a tag and each synonym as a SYNONYM tag.
     */
    private void doModelObjectCommon( final MIRModelObject mirMO,
                                      final EObject mmEntity,
                                      final int rsrcType ) {
        final String comment = mirMO.getComment();

        if (comment != null) {
            entityFactory.addAnnotation(mmEntity, comment, rsrcType);
        }

        // A status of 2 gets no tag; any other value, such as 0, is tagged as its text.
        if (!String.valueOf(mirMO.getStatus()).equals("2")) { //$NON-NLS-1$
            entityFactory.addTag(mmEntity, STATUS, String.valueOf(mirMO.getStatus()), rsrcType);
        }

        // The counter starts at 1 on each call, so synonyms "CUST" and "CLIENT" are tagged "CUST1"
        // and "CLIENT2", all under the one SYNONYM tag name.
        int count = 1;

        // iterate over all synonyms for this model object and set values as tags...
        for (final Iterator synonyms = mirMO.getSynonymIterator(); synonyms.hasNext();) {
            final MIRSynonym next = (MIRSynonym)synonyms.next();

            // create the tag name and add index and type.
            final String name = next.getName() + count++;
            entityFactory.addTag(mmEntity, SYNONYM, name, rsrcType);
        }
    }

    /**
     * Numeric types store the length as total digits; all others use the length facet. For
     * example, a length of 10 on a string type becomes a length facet "10".
     */
    private void setLength( final XSDSimpleTypeDefinition type,
                            final String length ) {
        if (HEADLESS) {
            return;
        }
        boolean isNumeric = this.dtMgr.isNumeric(type);

        if (isNumeric) {
            // Any facet of this kind the type already has is reused instead of creating a second
            // one, then it is put into the facet contents and given its value.
            final XSDTotalDigitsFacet facet = (type.getTotalDigitsFacet() == null) ? xsdFactory.createXSDTotalDigitsFacet() : type.getTotalDigitsFacet();
            type.getFacetContents().add(facet);
            facet.setLexicalValue(length);
        } else {
            final XSDLengthFacet facet = (type.getLengthFacet() == null) ? xsdFactory.createXSDLengthFacet() : type.getLengthFacet();
            type.getFacetContents().add(facet);
            facet.setLexicalValue(length);
        }
    }

    /**
     * Writes the fraction-digits facet for numeric types only; non-numeric types are left alone.
     */
    private void setPrecision( final XSDSimpleTypeDefinition type,
                               final String length ) {
        if (HEADLESS) {
            return;
        }
        boolean isNumeric = dtMgr.isNumeric(type);

        if (isNumeric) {
            final XSDFractionDigitsFacet facet = (type.getFractionDigitsFacet() == null) ? xsdFactory.createXSDFractionDigitsFacet() : type.getFractionDigitsFacet();
            type.getFacetContents().add(facet);
            facet.setLexicalValue(length);
        }
    }

    /**
     * Writes the upper bound as an inclusive maximum, for numeric types only.
     */
    private void setUpperBound( final XSDSimpleTypeDefinition type,
                                final String upperBound ) {
        if (HEADLESS) {
            return;
        }
        boolean isNumeric = dtMgr.isNumeric(type);

        if (isNumeric) {
            final XSDMaxInclusiveFacet facet = (type.getMaxInclusiveFacet() == null) ? xsdFactory.createXSDMaxInclusiveFacet() : type.getMaxInclusiveFacet();
            type.getFacetContents().add(facet);
            facet.setLexicalValue(upperBound);
        }
    }

    /**
     * Writes the lower bound as an inclusive minimum, for numeric types only.
     */
    private void setLowerBound( final XSDSimpleTypeDefinition type,
                                final String lowerBound ) {
        if (HEADLESS) {
            return;
        }
        boolean isNumeric = dtMgr.isNumeric(type);

        if (isNumeric) {
            final XSDMinInclusiveFacet facet = (type.getMinInclusiveFacet() == null) ? xsdFactory.createXSDMinInclusiveFacet() : type.getMinInclusiveFacet();
            type.getFacetContents().add(facet);
            facet.setLexicalValue(lowerBound);
        }
    }

    /**
     * Writes the scale as fraction digits, for numeric types only, reusing any fraction-digits
     * facet already present.
     */
    private void setScale( final XSDSimpleTypeDefinition type,
                           final String scale ) {
        if (HEADLESS) {
            return;
        }
        boolean isNumeric = this.dtMgr.isNumeric(type);

        if (isNumeric) {
            final XSDFractionDigitsFacet facet = (type.getFractionDigitsFacet() == null) ? xsdFactory.createXSDFractionDigitsFacet() : type.getFractionDigitsFacet();
            type.getFacetContents().add(facet);
            facet.setLexicalValue(scale);
        }
    }

}
