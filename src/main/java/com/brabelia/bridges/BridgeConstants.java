package com.brabelia.bridges;

/**
 * The BridgeConstants interface is used to define set of constants for use in the Bridge package.
 */
public interface BridgeConstants {
    /**
     * Constants for String literal values representing MIM relationship types.
     */
    String MANIFESTATION = "Manifestation"; //$NON-NLS-1$

    /**
     * Fields of an interface are implicitly public static final, and each of these is a
     * compile-time constant, so its value is copied into every class that reads it; changing a
     * value means recompiling those classes too.
     */
    String REFINEMENT = "Refinement"; //$NON-NLS-1$

    String ANY = "Any"; //$NON-NLS-1$

    String USES = "Usage"; //$NON-NLS-1$

    // Constants for String literal values representing MIM database specific
    // relational data types.
    String DT_CHAR = "SQL_CHAR"; //$NON-NLS-1$

    String DT_VARCHAR = "SQL_VARCHAR"; //$NON-NLS-1$

    String DT_INTEGER = "SQL_INTEGER"; //$NON-NLS-1$

    String DT_SMALLINT = "SQL_SMALLINT"; //$NON-NLS-1$

    String DT_LONG_VARCHAR = "SQL_LONGVARCHAR"; //$NON-NLS-1$

    String DT_VARBINARY = "SQL_VARBINARY"; //$NON-NLS-1$

    String DT_BLOB = "SQL_LONGVARBINARY"; //$NON-NLS-1$

    /**
     * DT_BLOB and DT_BLOB2 hold different strings, so a match against one of them never matches
     * the other.
     */
    String DT_BLOB2 = "SQL_BLOB"; //$NON-NLS-1$

    String DT_CLOB = "SQL_CLOB"; //$NON-NLS-1$

    String DT_NUMERIC = "SQL_NUMERIC"; //$NON-NLS-1$

    String DT_DECIMAL = "SQL_DECIMAL"; //$NON-NLS-1$

    String DT_FLOAT = "SQL_FLOAT"; //$NON-NLS-1$

    String DT_DATE = "SQL_DATE"; //$NON-NLS-1$

    String DT_TIMESTAMP = "SQL_TIMESTAMP"; //$NON-NLS-1$

    String DT_BOOLEAN = "SQL_BOOLEAN"; //$NON-NLS-1$

    /**
     * Lowercase and without the SQL_ prefix, unlike the other DT_ values, so a case-sensitive
     * comparison must use this exact spelling.
     */
    String DT_UNDEFINED = "undefined"; //$NON-NLS-1$
    
    // Constants for storing String literal values representing MIM/BrabeLia 
    // attribute/tagDef names.
    String PHYSICAL_NAME = "physicalName"; //$NON-NLS-1$

    String COMMENT = "comment"; //$NON-NLS-1$

    String DESCRIPTION = "description"; //$NON-NLS-1$

    String STATUS = "status"; //$NON-NLS-1$

    String SYNONYM = "synonym"; //$NON-NLS-1$

    String OPTIONAL = "optional"; //$NON-NLS-1$

    String EXTRA_CONSTR = "extraConstraint"; //$NON-NLS-1$

    /**
     * INIT_VAL and INITIAL_VALUE hold the same string "initialValue", so equals() treats them as
     * the same key; changing only one of them would split them.
     */
    String INIT_VAL = "initialValue"; //$NON-NLS-1$

    String POSITION = "position"; //$NON-NLS-1$

    String EXPRESSION = "expression"; //$NON-NLS-1$

    String DEFAULT_SCHEMA_NAME = "DatabaseSchema"; //$NON-NLS-1$

    String DEFAULT_FK_NAME = "FKey"; //$NON-NLS-1$

    String MAJOR_VER = "majorVersion"; //$NON-NLS-1$

    String MINOR_VER = "minorVersion"; //$NON-NLS-1$

    String SYSTEM_TYPE = "systemType"; //$NON-NLS-1$

    String TERTIARY_VER = "tertiaryVersion"; //$NON-NLS-1$

    String CPP_TYPE = "cppClassType"; //$NON-NLS-1$

    String CPP_CNCRNCY = "cppConcurrency"; //$NON-NLS-1$

    String CPP_MUTLT = "cppMultiplicity"; //$NON-NLS-1$

    String CPP_PERS = "cppPersistent"; //$NON-NLS-1$

    String CPP_SCOPE = "cppScope"; //$NON-NLS-1$

    String CPP_SPACE = "cppSpace"; //$NON-NLS-1$

    String ORDER_BY = "OrderByClause"; //$NON-NLS-1$

    String GROUP_BY = "GroupByClause"; //$NON-NLS-1$

    String STATEMENT = "ViewStatement"; //$NON-NLS-1$

    String WHERE = "WhereClause"; //$NON-NLS-1$

    String HAVING = "HavingClause"; //$NON-NLS-1$

    String CLUSTERED = "clustered"; //$NON-NLS-1$

    String GENERATE = "generate"; //$NON-NLS-1$

    String UNIQUE = "unique"; //$NON-NLS-1$

    /**
     * Same string as INIT_VAL.
     */
    String INITIAL_VALUE = "initialValue"; //$NON-NLS-1$

    String NATIVE_DATATYPE = "nativeDataType"; //$NON-NLS-1$

    String NATIVE_LOGICAL_DATATYPE = "nativeLogicalDataType"; //$NON-NLS-1$

    String NATIVE_TYPE = "nativeType"; //$NON-NLS-1$

    String PRECISION = "precision"; //$NON-NLS-1$

    String SCALE = "scale"; //$NON-NLS-1$

    String UPPER_BOUND = "upperBound"; //$NON-NLS-1$

    String LOWER_BOUND = "lowerBound"; //$NON-NLS-1$

    String USER_DEFINED = "userDefined"; //$NON-NLS-1$

    String USER_DATA_TYPE = "userDataType"; //$NON-NLS-1$

    String DESIGN_LEVEL = "designLevel"; //$NON-NLS-1$

    String UNIQUE_KEY = "uniqueKey"; //$NON-NLS-1$

    String LOGICAL_ONLY = "LOGICAL_ONLY"; //$NON-NLS-1$

    String PHYSICAL_ONLY = "PHYSICAL_ONLY"; //$NON-NLS-1$

    String SOURCE_FILE = "source_file"; //$NON-NLS-1$

    String NAME = "name"; //$NON-NLS-1$

    String VALUE = "value"; //$NON-NLS-1$

    String SOURCE = "source"; //$NON-NLS-1$

    // Constants declared for common element decription names.
    String DIAGRAM_VER = "DiagramVersionId"; //$NON-NLS-1$

    /**
     * The value contains a space, so it must be matched exactly as written.
     */
    String TARGET_DB = "Target Database"; //$NON-NLS-1$

    /**
     * TOOL_NAME and TOOL_VER end in ": ", so the name or version is appended directly with no
     * added separator.
     */
    String TOOL_NAME = "Tool Name: "; //$NON-NLS-1$

    String TOOL_VER = "Tool Version: "; //$NON-NLS-1$

    // Constants for values stored in annotations
    String IMPORTER_PFX = "Importer/"; //$NON-NLS-1$

    String VERSION = "5.5"; //$NON-NLS-1$

    String PRODUCT = "Modeler"; //$NON-NLS-1$

    /**
     * Evaluates to "Importer/ERwin"; POPKIN shares the same IMPORTER_PFX, so changing the prefix
     * changes both values.
     */
    String ERWIN = IMPORTER_PFX + "ERwin"; //$NON-NLS-1$
    
    String MI_ERWIN = "CaErwin3Erx"; //$NON-NLS-1$
    
    String MI_ERWIN4 = "CaErwin4Xml"; //$NON-NLS-1$
    
    String MI_ERWIN7 = "CaErwin7Xml"; //$NON-NLS-1$

    String POPKIN = IMPORTER_PFX + "Popkin"; //$NON-NLS-1$
    
    String MI_POPKIN = "PopkinSa"; //$NON-NLS-1$

    String MI_POPKIN_10_0_14 = "PopkinSa10014"; //$NON-NLS-1$
  
    String ERSTUDIO = "EmbarcaderoErStudio"; //$NON-NLS-1$
    
    String MIX = "MetaIntegrationXml"; //$NON-NLS-1$
    
    String ENGLISH = "en"; //$NON-NLS-1$
    
    // Identifiers used for bridge descriptions and error responses.
    String ERROR = "MimbErrorResponse"; //$NON-NLS-1$
    
    String BRIDGE = "Bridge"; //$NON-NLS-1$
    
    String DISPLAY_NAME = "bridgeDisplayName"; //$NON-NLS-1$
    
    String IDENTIFIER = "bridgeIdentifier"; //$NON-NLS-1$
    
    String OPTIONS = "BridgeParameter"; //$NON-NLS-1$
    
    // Element identifiers representing Bridge valiation levels.
    String BASIC_VALIDATION = "BASIC"; //$NON-NLS-1$

    String NO_VALIDATION = "NONE"; //$NON-NLS-1$

    String ADVANCED_VALIDATION = "ADVANCED"; //$NON-NLS-1$
    
    // Element identifiers representing Bridge import and export direction.
    String IMPORT = "IMPORT"; //$NON-NLS-1$

    String EXPORT = "EXPORT"; //$NON-NLS-1$

    String FILE = "File"; //$NON-NLS-1$

    String OPT_ID = "bridgeParameterIdentifier"; //$NON-NLS-1$
    
    /**
     * Same string "description" as DESCRIPTION, so the two constants are interchangeable in
     * comparisons.
     */
    String OPT_DESC = "description"; //$NON-NLS-1$
    
    String OPT_ALLOWED_VALS = "PossibleValue"; //$NON-NLS-1$
    
    String OPT_SAVED_VAL = "SavedValue"; //$NON-NLS-1$
    
    String OPT_DEFAULT_VAL = "DefaultValue"; //$NON-NLS-1$
    
    String OPT_TYPE = "type"; //$NON-NLS-1$
    
    String OPT_DT_STRING = "STRING"; //$NON-NLS-1$
    
    String OPT_DT_ENUM = "ENUMERATED"; //$NON-NLS-1$
    
    String OPT_DT_NUMERIC = "NUMERIC"; //$NON-NLS-1$
    
    String OPT_DT_BOOLEAN = "BOOLEAN"; //$NON-NLS-1$
    
    String OPT_DT_INTEGER = "INTEGER"; //$NON-NLS-1$
    
    String OPT_DT_FILE = "FILE"; //$NON-NLS-1$
}
