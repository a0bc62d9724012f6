package com.brabelia.metamodels.xsd;

import java.util.Iterator;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.xsd.XSDAnnotation;
import org.eclipse.xsd.XSDConcreteComponent;
import org.eclipse.xsd.XSDFactory;
import org.eclipse.xsd.XSDSchema;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads and writes the XML Schema annotations of XSD components. A description is the text of the annotation's
 * <code>xs:documentation</code>; a named value is a <code>&lt;tag name="..."&gt;value&lt;/tag&gt;</code> element in an
 * <code>xs:appinfo</code> of the annotation, whose <code>source</code> tells whose values these are (none for the tags of
 * the models). Both live in the schema's DOM, so they are saved with it.
 */
public final class XsdUtil {

    private static final String TAG = "tag"; //$NON-NLS-1$
    private static final String NAME = "name"; //$NON-NLS-1$

    private XsdUtil() {
    }

    /**
     * Sets the description of the component, replacing an earlier one.
     */
    public static void addUserInfoAttribute( XSDConcreteComponent component,
                                             String description ) {
        XSDAnnotation annotation = getAnnotation( component );
        Iterator docs = annotation.getUserInformation( null ).iterator();
        Element doc = docs.hasNext() ? (Element)docs.next() : null;
        if (doc == null) {
            doc = annotation.createUserInformation( null );
            annotation.getElement().appendChild( doc );
        }
        doc.setTextContent( description );
    }

    /**
     * Sets the named value of the component (or of the given XSDAnnotation itself), replacing an earlier value of that name.
     */
    public static void addApplicationInfoTag( XSDConcreteComponent component,
                                              String name,
                                              String value ) {
        addApplicationInfoTag( component, null, name, value );
    }

    /**
     * Sets the named value in the component's <code>xs:appinfo</code> with the given source (<code>null</code> for none),
     * replacing an earlier value of that name.
     */
    public static void addApplicationInfoTag( XSDConcreteComponent component,
                                              String source,
                                              String name,
                                              String value ) {
        XSDAnnotation annotation = getAnnotation( component );
        Iterator infos = annotation.getApplicationInformation( source ).iterator();
        Element info = infos.hasNext() ? (Element)infos.next() : null;
        if (info == null) {
            info = annotation.createApplicationInformation( source );
            annotation.getElement().appendChild( info );
        }
        Element tag = findTag( info, name );
        if (tag == null) {
            tag = info.getOwnerDocument().createElementNS( null, TAG );
            tag.setAttribute( NAME, name );
            info.appendChild( tag );
        }
        tag.setTextContent( value );
    }

    /**
     * Returns the named value in the component's <code>xs:appinfo</code> with the given source (<code>null</code> for none),
     * or <code>null</code> if it has none.
     */
    public static String getApplicationInfoTag( XSDConcreteComponent component,
                                                String source,
                                                String name ) {
        XSDAnnotation annotation = findAnnotation( component, false );
        if (annotation == null) return null;
        for (Iterator infos = annotation.getApplicationInformation( source ).iterator(); infos.hasNext();) {
            Element tag = findTag( (Element)infos.next(), name );
            if (tag != null) return tag.getTextContent();
        }
        return null;
    }

    /**
     * Returns the component's annotation (the first one of a schema), made and added if it has none. An XSDAnnotation is its
     * own annotation.
     */
    public static XSDAnnotation getAnnotation( XSDConcreteComponent component ) {
        return findAnnotation( component, true );
    }

    private static XSDAnnotation findAnnotation( XSDConcreteComponent component,
                                                 boolean create ) {
        if (component instanceof XSDAnnotation) return (XSDAnnotation)component;
        if (component instanceof XSDSchema) {
            XSDSchema schema = (XSDSchema)component;
            if (!schema.getAnnotations().isEmpty()) return schema.getAnnotations().get( 0 );
            if (!create) return null;
            XSDAnnotation annotation = XSDFactory.eINSTANCE.createXSDAnnotation();
            schema.getContents().add( 0, annotation );
            return annotation;
        }
        // the other components hold at most one annotation, in their "annotation" feature
        EStructuralFeature feature = component.eClass().getEStructuralFeature( "annotation" ); //$NON-NLS-1$
        XSDAnnotation annotation = (XSDAnnotation)component.eGet( feature );
        if (annotation == null && create) {
            annotation = XSDFactory.eINSTANCE.createXSDAnnotation();
            component.eSet( feature, annotation );
        }
        return annotation;
    }

    private static Element findTag( Element info,
                                    String name ) {
        for (Node child = info.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && TAG.equals( child.getLocalName() ) && name.equals( ((Element)child).getAttribute( NAME ) )) {
                return (Element)child;
            }
        }
        return null;
    }
}
