/* STAND-IN: stands in for the model file reader and writer of the external bridge SDK, which no registry serves. */
package MITI.sdk;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.ObjIntConsumer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads and writes a MIR model in its XML form. The root element is <code>Model</code>; every other element is a MIR
 * object named after its type without "MIR" (<code>Class</code> for MIRClass) and nested in the object that holds it.
 * Attributes are the object's fields, named as its getters without "get": text, numbers and booleans as they are,
 * references as the <code>id</code> of the object referred to (lists of references as ids separated by blanks).
 */
public final class MIRXmlForm {

    /** Severity of a message about something that was left out. */
    public static final int WARNING = 2;

    /** Severity of a message about something that could not be read. */
    public static final int ERROR = 4;

    private static final String ID = "id"; //$NON-NLS-1$

    private static final String MODEL = "Model"; //$NON-NLS-1$

    private final ObjIntConsumer<String> listener;

    private final Map<String, MIRObject> ids = new HashMap<>();

    /** Each: the object, its reference field and the ids. */
    private final List<Object[]> references = new ArrayList<>();

    private final List<MIRObject> objects = new ArrayList<>();

    private MIRXmlForm( ObjIntConsumer<String> listener ) {
        this.listener = listener;
    }

    /**
     * Reads a model. What can't be read is told to the listener with its severity and left out.
     * 
     * @param listener
     *            receives (message, severity) pairs
     * @return the model, or <code>null</code> (after an ERROR message) if the file is missing or is not a model
     */
    public static MIRModel read( File file,
                                 ObjIntConsumer<String> listener ) {
        Element root;
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            builder.setErrorHandler(new DefaultHandler());
            root = builder.parse(file).getDocumentElement();
        } catch (IOException | SAXException | ParserConfigurationException e) {
            listener.accept("Cannot read the model file " + file + ": " + e.getMessage(), ERROR); //$NON-NLS-1$ //$NON-NLS-2$
            return null;
        }
        if (!MODEL.equals(root.getTagName())) {
            listener.accept("The file " + file + " holds no MIR model: its root element is <" + root.getTagName() + ">.", ERROR); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            return null;
        }
        MIRModel model = new MIRModel();
        MIRXmlForm form = new MIRXmlForm(listener);
        form.readInto(model, root);
        form.resolve();
        return model;
    }

    /**
     * Writes a model in its XML form, each object with its UUID as id.
     */
    public static void write( MIRModel model,
                              File file ) throws IOException {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            doc.appendChild(toElement(doc, model, MODEL));
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
            transformer.transform(new DOMSource(doc), new StreamResult(file));
        } catch (ParserConfigurationException | TransformerException e) {
            throw new IOException(e);
        }
    }

    private void readInto( Object object,
                           Element element ) {
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Attr attribute = (Attr)attributes.item(i);
            String name = attribute.getName();
            String value = attribute.getValue();
            if (ID.equals(name) && (object instanceof MIRObject)) {
                if (this.ids.putIfAbsent(value, (MIRObject)object) != null) {
                    report(ERROR, "The id \"" + value + "\" of <" + element.getTagName() + "> is already taken; the first object keeps it."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                }
                continue;
            }
            Field field = field(object.getClass(), name);
            if (field == null) {
                report(WARNING, "<" + element.getTagName() + "> has no attribute " + name + "; it is left out."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            } else if (field.getType() == List.class || MIRObject.class.isAssignableFrom(field.getType())) {
                this.references.add(new Object[] {object, field, value});
            } else {
                try {
                    set(field, object, parse(field.getType(), value));
                } catch (IllegalArgumentException e) {
                    report(ERROR, "The " + name + " of <" + element.getTagName() + "> is no " + field.getType().getSimpleName() + ": \"" + value + "\"; it is left out."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                }
            }
        }
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (!(node instanceof Element)) continue;
            Element childElement = (Element)node;
            MIRObject child = create(childElement.getTagName());
            if (child == null) {
                report(WARNING, "<" + childElement.getTagName() + "> is no kind of MIR object; it is left out."); //$NON-NLS-1$ //$NON-NLS-2$
            } else if ((object instanceof MIRModel) ? ((MIRModel)object).add(child) : ((MIRObject)object).add(child)) {
                child.parent = object;
                this.objects.add(child);
                readInto(child, childElement);
            } else {
                report(WARNING, "<" + element.getTagName() + "> cannot hold <" + childElement.getTagName() + ">; it is left out."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            }
        }
    }

    /**
     * Sets the references once every object is read, then links the objects.
     */
    private void resolve() {
        for (Object[] reference : this.references) {
            Field field = (Field)reference[1];
            boolean isList = field.getType() == List.class;
            Class type = isList ? (Class)((ParameterizedType)field.getGenericType()).getActualTypeArguments()[0] : field.getType();
            for (String id : ((String)reference[2]).trim().split("\\s+")) { //$NON-NLS-1$
                MIRObject target = this.ids.get(id);
                if (!type.isInstance(target)) {
                    report(ERROR, "The " + field.getName() + " \"" + id + "\" of " + name(reference[0]) + " is no " + type.getSimpleName() + " of this model; it is left out."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
                } else if (isList) {
                    ((List)get(field, reference[0])).add(target);
                } else {
                    set(field, reference[0], target);
                }
            }
        }
        for (MIRObject object : this.objects) {
            object.link();
        }
    }

    private void report( int severity,
                         String message ) {
        this.listener.accept(message, severity);
    }

    private static String name( Object object ) {
        return (object instanceof MIRObject) ? ((MIRObject)object).getDisplayName() : MODEL;
    }

    private static MIRObject create( String kind ) {
        try {
            Class type = Class.forName(MIRObject.class.getPackageName() + ".MIR" + kind); //$NON-NLS-1$
            if (!MIRObject.class.isAssignableFrom(type) || Modifier.isAbstract(type.getModifiers())) return null;
            return (MIRObject)type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static Object parse( Class type,
                                 String value ) {
        if (type == boolean.class) {
            if (!"true".equals(value) && !"false".equals(value)) throw new IllegalArgumentException(value); //$NON-NLS-1$ //$NON-NLS-2$
            return Boolean.valueOf(value);
        }
        if (type == byte.class) return Byte.valueOf(value);
        if (type == int.class) return Integer.valueOf(value);
        return value;
    }

    private static Element toElement( Document doc,
                                      Object object,
                                      String tag ) {
        Element element = doc.createElement(tag);
        if (object instanceof MIRObject) element.setAttribute(ID, String.valueOf(((MIRObject)object).uuid));
        Object unset = newInstance(object.getClass());
        List<Element> children = new ArrayList<>();
        for (Field field : fields(object.getClass())) {
            Object value = get(field, object);
            List items = (value instanceof List) ? (List)value : (value instanceof MIRObject) ? Collections.singletonList(value) : null;
            if (items == null) {
                if (!Objects.equals(value, get(field, unset))) element.setAttribute(field.getName(), String.valueOf(value));
                continue;
            }
            StringBuilder references = new StringBuilder();
            for (Object item : items) {
                MIRObject child = (MIRObject)item;
                if (child.parent == object) {
                    children.add(toElement(doc, child, child.getClass().getSimpleName().substring(3)));
                } else {
                    references.append(references.length() == 0 ? "" : " ").append(child.uuid); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }
            if (references.length() > 0) element.setAttribute(field.getName(), references.toString());
        }
        children.forEach(element::appendChild);
        return element;
    }

    /**
     * @return the fields of the XML form, those of the supertypes first
     */
    private static List<Field> fields( Class type ) {
        List<Field> fields = (type.getSuperclass() == Object.class) ? new ArrayList<>() : fields(type.getSuperclass());
        for (Field field : type.getDeclaredFields()) {
            if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) fields.add(field);
        }
        return fields;
    }

    private static Field field( Class type,
                                String name ) {
        for (Field field : fields(type)) {
            if (field.getName().equals(name)) return field;
        }
        return null;
    }

    private static Object newInstance( Class type ) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object get( Field field,
                               Object object ) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set( Field field,
                             Object object,
                             Object value ) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
