/*
 * STAND-IN: stands in for the bridge runner of the external bridge SDK, which no registry serves. Whatever the import
 * library, it reads a model file in the stand-in's own XML form (see MITI.sdk.MIRXmlForm); it checks the options against
 * the library's parameters, but the reading does not depend on them.
 */
package MITI.bridges;

import MITI.sdk.MIRModel;
import MITI.sdk.MIRXmlForm;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.function.ObjIntConsumer;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Runs the import bridges: describes the parameters of an import library and converts a source model file into a MIR
 * model. Messages go to a listener as (message, severity) pairs; the severities have the values of the Eclipse
 * IStatus severities.
 */
public final class MIRBridgeRunner {

    /** Severity of a message about something that was left out. */
    public static final int WARNING = MIRXmlForm.WARNING;

    /** Severity of a message about something that failed. */
    public static final int ERROR = MIRXmlForm.ERROR;

    /** The import libraries: identifier, display name, description of the model file. */
    private static final String[][] LIBRARIES = {
        {"CaErwin3Erx", "CA ERwin 3.x (ERX)", "The ERwin 3.x model file (.erx)"}, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        {"CaErwin4Xml", "CA ERwin 4.x (XML)", "The ERwin 4.x model saved as XML (.xml)"}, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        {"CaErwin7Xml", "CA ERwin 7.x (XML)", "The ERwin 7.x model saved as XML (.xml)"}, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        {"PopkinSa", "Popkin System Architect", "The System Architect encyclopedia export (.ssa)"}, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        {"EmbarcaderoErStudio", "Embarcadero ER/Studio", "The ER/Studio model file (.dm1)"}, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        {"MetaIntegrationXml", "Meta Integration XML", "The MIR model in XML (.xml)"}}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    /**
     * The parameters of every import library: identifier, type, description (the model file's comes from
     * {@link #LIBRARIES}), default value, possible values.
     */
    private static final String[][] PARAMETERS = {
        {"File", "FILE", null, null}, //$NON-NLS-1$ //$NON-NLS-2$
        {"Target Database", "ENUMERATED", "The database system of the physical model", "ANSI SQL", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            "ANSI SQL", "DB2", "ORACLE", "SQL SERVER", "SYBASE"}, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
        {"Import UDPs", "BOOLEAN", "Whether user-defined properties are imported", "true"}, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        {"Subject Area", "STRING", "The subject area to import; all when empty", null}, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        {"Name Length", "INTEGER", "The longest name the target database takes", "30"}}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

    private MIRBridgeRunner() {
    }

    /**
     * @return <code>true</code> if the import library is known
     */
    public static boolean isAvailable( String importLibrary ) {
        return library(importLibrary) != null;
    }

    /**
     * Describes the parameters of an import library: a <code>Bridge</code> element with a <code>BridgeParameter</code>
     * for each, exactly one of them of type FILE.
     * 
     * @return the description in XML, or a <code>MimbErrorResponse</code> element for an unknown import library
     */
    public static String describeBridge( String importLibrary ) {
        String[] library = library(importLibrary);
        Document doc = newDocument();
        if (library == null) {
            doc.appendChild(doc.createElement("MimbErrorResponse")).setTextContent(unknown(importLibrary)); //$NON-NLS-1$
        } else {
            Element bridge = (Element)doc.appendChild(doc.createElement("Bridge")); //$NON-NLS-1$
            bridge.setAttribute("bridgeIdentifier", library[0]); //$NON-NLS-1$
            bridge.setAttribute("bridgeDisplayName", library[1]); //$NON-NLS-1$
            for (String[] parameter : PARAMETERS) {
                Element element = (Element)bridge.appendChild(doc.createElement("BridgeParameter")); //$NON-NLS-1$
                element.setAttribute("bridgeParameterIdentifier", parameter[0]); //$NON-NLS-1$
                element.setAttribute("type", parameter[1]); //$NON-NLS-1$
                element.setAttribute("description", (parameter[2] == null) ? library[2] : parameter[2]); //$NON-NLS-1$
                for (int i = 4; i < parameter.length; i++) {
                    element.appendChild(doc.createElement("PossibleValue")).setTextContent(parameter[i]); //$NON-NLS-1$
                }
                if (parameter[3] != null) element.appendChild(doc.createElement("DefaultValue")).setTextContent(parameter[3]); //$NON-NLS-1$
            }
        }
        StringWriter xml = new StringWriter();
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
            transformer.transform(new DOMSource(doc), new StreamResult(xml));
        } catch (TransformerException e) {
            throw new IllegalStateException(e);
        }
        return xml.toString();
    }

    /**
     * Converts a source model file: checks the options against the library's parameters, reads the file, writes the
     * model to the temporary file and reads it back from there.
     * 
     * @param options
     *            parameter identifier to value
     * @param listener
     *            receives (message, severity) pairs: WARNING for what was left out, ERROR for what failed
     * @return the model read back from the temporary file, or <code>null</code> (after an ERROR message) if the library
     *         is unknown, or the source file is missing or holds no model
     */
    public static MIRModel convert( String importLibrary,
                                    Map options,
                                    File sourceFile,
                                    File tempFile,
                                    ObjIntConsumer<String> listener ) {
        if (!isAvailable(importLibrary)) {
            listener.accept(unknown(importLibrary), ERROR);
            return null;
        }
        for (Iterator entries = options.entrySet().iterator(); entries.hasNext();) {
            Map.Entry entry = (Map.Entry)entries.next();
            String problem = check(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            if (problem != null) listener.accept(problem, WARNING);
        }
        MIRModel model = MIRXmlForm.read(sourceFile, listener);
        if (model == null) return null;
        try {
            MIRXmlForm.write(model, tempFile);
        } catch (IOException e) {
            listener.accept("Cannot write the converted model to " + tempFile + ": " + e.getMessage(), ERROR); //$NON-NLS-1$ //$NON-NLS-2$
            return null;
        }
        return MIRXmlForm.read(tempFile, listener);
    }

    /**
     * @return what is wrong with the option, or <code>null</code>
     */
    private static String check( String name,
                                 String value ) {
        for (String[] parameter : PARAMETERS) {
            if (!parameter[0].equals(name)) continue;
            boolean valid = true;
            if ("BOOLEAN".equals(parameter[1])) { //$NON-NLS-1$
                valid = "true".equals(value) || "false".equals(value); //$NON-NLS-1$ //$NON-NLS-2$
            } else if ("ENUMERATED".equals(parameter[1])) { //$NON-NLS-1$
                valid = Arrays.asList(parameter).subList(4, parameter.length).contains(value);
            } else if ("INTEGER".equals(parameter[1])) { //$NON-NLS-1$
                valid = value.matches("-?\\d+"); //$NON-NLS-1$
            }
            return valid ? null : "The value \"" + value + "\" of the option " + name + " is no valid " + parameter[1] + " value."; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        }
        return "The import libraries have no parameter " + name + "; the option is left out."; //$NON-NLS-1$ //$NON-NLS-2$
    }

    private static String[] library( String importLibrary ) {
        for (String[] library : LIBRARIES) {
            if (library[0].equals(importLibrary)) return library;
        }
        return null;
    }

    private static String unknown( String importLibrary ) {
        return "Unknown import library: " + importLibrary; //$NON-NLS-1$
    }

    private static Document newDocument() {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }
}
