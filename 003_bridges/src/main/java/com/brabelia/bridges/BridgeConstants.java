package com.brabelia.bridges;

/**
  * <p>Defines global constants used by any of the Third-Party Bridge classes.</p>
*/
public interface BridgeConstants {
    /***********************
    * Relationship Types   *
    ***********************/

    /**
     * Defines constants used to describe relationship types.
    **/
    public static final String MANIFESTATION = "Manifestation";
    public static final String REFINEMENT = "Refinement";
    public static final String ANY = "Any";
    /**
     * The value is "Usage", not "Uses"; matching is on the value, not the field name.
     */
    public static final String USES = "Usage";

    /**************
    * Data Types  *
    **************/

    /**
     * Defines datatype constants used in Logical and Physical ComplexModels.
    **/

    public static final String DT_CHAR = "SQL_CHAR";
    public static final String DT_VARCHAR = "SQL_VARCHAR";
    public static final String DT_INTEGER = "SQL_INTEGER";
    public static final String DT_SMALLINT = "SQL_SMALLINT";
    public static final String DT_LONG_VARCHAR = "SQL_LONGVARCHAR";
    public static final String DT_VARBINARY = "SQL_VARBINARY";
    /**
     * DT_BLOB and DT_BLOB2 are distinct strings, so code matching binary large objects has to
     * check both.
     */
    public static final String DT_BLOB = "SQL_LONGVARBINARY";
    public static final String DT_BLOB2 = "SQL_BLOB";
    public static final String DT_CLOB = "SQL_CLOB";
    public static final String DT_NUMERIC = "SQL_NUMERIC";
    public static final String DT_DECIMAL = "SQL_DECIMAL";
    public static final String DT_FLOAT = "SQL_FLOAT";
    public static final String DT_DATE = "SQL_DATE";
    public static final String DT_TIMESTAMP = "SQL_TIMESTAMP";
    public static final String DT_BOOLEAN = "SQL_BOOLEAN";
    public static final String DT_UNDEFINED = "undefined";

    /***********************
    * Kind Names           *
    ***********************/

    /**
     * Defines constants used as property names applied to ComplexModels, Tables, Attributes, etc.
    **/

    public static final String PHYSICAL_NAME = "physicalName";
    public static final String COMMENT = "comment";
    public static final String DESCRIPTION = "description";
    public static final String STATUS = "status";
    public static final String SYNONYM = "synonym";
    public static final String OPTIONAL = "optional";
    public static final String EXTRA_CONSTR = "extraConstraint";
    /**
     * Same string as INITIAL_VALUE, so a property written under either name is read back under the
     * other.
     */
    public static final String INIT_VAL = "initialValue";
    public static final String POSITION = "position";
    public static final String EXPRESSION = "expression";
    public static final String DEFAULT_SCHEMA_NAME = "DatabaseSchema";
    public static final String DEFAULT_FK_NAME = "FKey";
    // CPP Extension Kind Names
    public static final String MAJOR_VER = "majorVersion";
    public static final String MINOR_VER = "minorVersion";
    public static final String SYSTEM_TYPE = "systemType";
    public static final String TERTIARY_VER = "tertiaryVersion";
    public static final String CPP_TYPE = "cppClassType";
    public static final String CPP_CNCRNCY = "cppConcurrency";
    public static final String CPP_MUTLT = "cppMultiplicity";
    public static final String CPP_PERS = "cppPersistent";
    public static final String CPP_SCOPE = "cppScope";
    public static final String CPP_SPACE = "cppSpace";
    public static final String ORDER_BY = "OrderByClause";
    public static final String GROUP_BY = "GroupByClause";
    public static final String STATEMENT = "ViewStatement";
    public static final String WHERE = "WhereClause";
    public static final String HAVING = "HavingClause";
    public static final String CLUSTERED = "clustered";
    public static final String GENERATE = "generate";
    public static final String UNIQUE = "unique";
    /**
     * Duplicates INIT_VAL's value; the two must stay equal or properties keyed by one will no
     * longer be found by the other.
     */
    public static final String INITIAL_VALUE = "initialValue";
    public static final String NATIVE_DATATYPE = "nativeDataType";
    public static final String NATIVE_LOGICAL_DATATYPE = "nativeLogicalDataType";
    public static final String NATIVE_TYPE = "nativeType";
    public static final String PRECISION = "precision";
    public static final String SCALE = "scale";
    public static final String UPPER_BOUND = "upperBound";
    public static final String LOWER_BOUND = "lowerBound";
    public static final String USER_DEFINED = "userDefined";
    public static final String USER_DATA_TYPE = "userDataType";
    public static final String DESIGN_LEVEL = "designLevel";
    public static final String UNIQUE_KEY = "uniqueKey";
    public static final String LOGICAL_ONLY = "LOGICAL_ONLY";
    public static final String PHYSICAL_ONLY = "PHYSICAL_ONLY";
    public static final String SOURCE_FILE = "source_file";
    public static final String NAME = "name";
    public static final String VALUE = "value";
    public static final String SOURCE = "source";
    
    /***********************
    * ComplexModel Extents *
    ***********************/

    public static final String DIAGRAM_VER = "DiagramVersionId";
    public static final String TARGET_DB = "Target Database";
    /**
     * Ends in a colon and a space so a value appended directly reads as a labelled field.
     */
    public static final String TOOL_NAME = "Tool Name: ";
    public static final String TOOL_VER = "Tool Version: ";
    public static final String IMPORTER_PFX = "Importer/";
    /**
     * Constant String fields are inlined into every class that reads them, so changing a value
     * here takes effect only after those classes are recompiled.
     */
    public static final String VERSION = "5.5";
    public static final String PRODUCT = "Modeler";
    /**
     * Written out as IMPORTER_PFX followed by a tool name; changing the prefix alone leaves this
     * value out of step with it.
     */
    public static final String ERWIN = "Importer/ERwin";
    public static final String MI_ERWIN = "CaErwin3Erx";
    public static final String MI_ERWIN4 = "CaErwin4Xml";
    public static final String MI_ERWIN7 = "CaErwin7Xml";
    /**
     * Like ERWIN, this repeats IMPORTER_PFX literally rather than building on it.
     */
    public static final String POPKIN = "Importer/Popkin";
    public static final String MI_POPKIN = "PopkinSa";
    public static final String ERSTUDIO = "EmbarcaderoErStudio";
    public static final String MIX = "MetaIntegrationXml";

    /***********************
    * Other Global Info    *
    ***********************/

    public static final String ENGLISH = "en";
    public static final String ERROR = "MimbErrorResponse";
    public static final String BRIDGE = "Bridge";
    public static final String DISPLAY_NAME = "bridgeDisplayName";
    public static final String IDENTIFIER = "bridgeIdentifier";
    public static final String OPTIONS = "BridgeParameter";

	public final static String BASIC_VALIDATION = "BASIC";
    /**
     * The values are plain case-sensitive strings, so "none" or "Basic" would not match.
     */
    public final static String NO_VALIDATION = "NONE";
    public final static String ADVANCED_VALIDATION = "ADVANCED";

    public static final String IMPORT = "IMPORT";
    public static final String EXPORT = "EXPORT";
    public static final String FILE = "File";

    public static final String OPT_ID = "bridgeParameterIdentifier";
    /**
     * Same string as DESCRIPTION, so the two keys cannot be told apart by value.
     */
    public static final String OPT_DESC = "description";
    public static final String OPT_ALLOWED_VALS = "PossibleValue";
    public static final String OPT_SAVED_VAL = "SavedValue";
    public static final String OPT_DEFAULT_VAL = "DefaultValue";
    public static final String OPT_TYPE = "type";

    /**
     * Upper-case values like the validation levels; comparisons against these need the exact case.
     */
    public static final String OPT_DT_STRING = "STRING";
    public static final String OPT_DT_ENUM = "ENUMERATED";
    public static final String OPT_DT_NUMERIC = "NUMERIC";
    public static final String OPT_DT_BOOLEAN = "BOOLEAN";
    public static final String OPT_DT_INTEGER = "INTEGER";
    public static final String OPT_DT_FILE = "FILE";
} // BridgeConstants
