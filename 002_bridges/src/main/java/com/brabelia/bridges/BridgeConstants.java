package com.brabelia.bridges;

/**
 * Shared string keys. Classes that implement this interface, such as BridgeFeatureHelper, use them
 * without qualification. Changing a value changes names that are written into models.
 */
public interface BridgeConstants {

	//
	// Mapping type names
	//

	String MANIFESTATION = "Manifestation";
	String REFINEMENT = "Refinement";
	String ANY = "Any";
	String USES = "Usage";

	//
	// Data type constants
    //
	String DT_CHAR = "SQL_CHAR";
    /**
     * Data type names carry the SQL_ prefix. DT_UNDEFINED is the one lowercase value without that
     * prefix.
     */
    String DT_VARCHAR = "SQL_VARCHAR";
    String DT_INTEGER = "SQL_INTEGER";
    String DT_LONG_VARCHAR = "SQL_LONGVARCHAR";
    String DT_BLOB = "SQL_LONGVARBINARY";
    String DT_NUMERIC = "SQL_NUMERIC";
    String DT_DATE = "SQL_DATE";
    String DT_TIMESTAMP = "SQL_TIMESTAMP";
    String DT_BOOLEAN = "SQL_BOOLEAN";
    String DT_UNDEFINED = "undefined";

	//
	// Tag constants
	//
	String PHYSICAL_NAME = "physicalName" ;
	/**
	 * Tag names passed to addTag. Renaming one changes the tag key stored on imported objects.
	 */
	String COMMENT = "comment";
	/**
	 * DESCRIPTION and OPT_DESC both resolve to "description".
	 */
	String DESCRIPTION = "description";
	String STATUS = "status";
	String SYNONYM = "synonym";
	String OPTIONAL = "optional";
	String EXTRA_CONSTR = "extraConstraint";
	/**
	 * INIT_VAL and INITIAL_VALUE hold the same string, so tags written under either name share one
	 * key.
	 */
	String INIT_VAL = "initialValue";
	String POSITION = "position";
	String EXPRESSION = "expression";
	String DEFAULT_SCHEMA_NAME = "DatabaseSchema";
	String DEFAULT_FK_NAME = "FKey";

	String MAJOR_VER = "majorVersion";
	String MINOR_VER = "minorVersion";
	String SYSTEM_TYPE = "systemType";
	String TERTIARY_VER = "tertiaryVersion";

	String CPP_TYPE = "cppClassType" ;
	String CPP_CNCRNCY = "cppConcurrency";
	String CPP_MUTLT = "cppMultiplicity";
	String CPP_PERS = "cppPersistent";
	String CPP_SCOPE = "cppScope";
	String CPP_SPACE = "cppSpace";

	String ORDER_BY = "OrderByClause";
	String GROUP_BY = "GroupByClause";
	String STATEMENT = "ViewStatement";
	String WHERE = "WhereClause";
	String HAVING = "HavingClause";

	String CLUSTERED = "clustered";
	String GENERATE = "generate";
	String UNIQUE = "unique";
	String INITIAL_VALUE = "initialValue";
	String NATIVE_DATATYPE = "nativeDataType";
	String NATIVE_LOGICAL_DATATYPE = "nativeLogicalDataType";
	String NATIVE_TYPE = "nativeType";
	String PRECISION = "precision";
	String SCALE = "scale";
	String UPPER_BOUND = "upperBound";
	String LOWER_BOUND = "lowerBound";
	String USER_DEFINED = "userDefined";
	String USER_DATA_TYPE = "userDataType";

	String DESIGN_LEVEL = "designLevel";
	String UNIQUE_KEY = "uniqueKey";
    String LOGICAL_ONLY = "LOGICAL_ONLY";
    String PHYSICAL_ONLY = "PHYSICAL_ONLY";


	String SOURCE_FILE = "source_file";

	// Property value
	String NAME = "name";
	String VALUE = "value";
	String SOURCE = "source";

	String DIAGRAM_VER = "DiagramVersionId";
	String TARGET_DB = "Target Database";
	String TOOL_NAME = "Tool Name: ";
	String TOOL_VER = "Tool Version: ";

	String IMPORTER_PFX = "Importer/";
	/**
	 * VERSION is plain text and is never compared as a number here.
	 */
	String VERSION = "5.5";
    String PRODUCT = "Modeler";
    /**
     * ERWIN and POPKIN are IMPORTER_PFX followed by a suffix, so changing the prefix changes both.
     */
    String ERWIN = IMPORTER_PFX + "ERwin";
    String MI_ERWIN = "CaErwin3Erx";
    String MI_ERWIN4 = "CaErwin4Xml";
    String MI_ERWIN7 = "CaErwin7Xml";
    String POPKIN = IMPORTER_PFX + "Popkin";
    String MI_POPKIN = "PopkinSa08813";
    String MI_POPKIN_10_0_14 = "PopkinSa10014";
    String ERSTUDIO = "EmbarcaderoErStudio";
    String MIX = "MetaIntegrationXml";

    String ENGLISH = "en";

	String ERROR = "MimbErrorResponse";
	String BRIDGE = "Bridge";
	String DISPLAY_NAME = "bridgeDisplayName";
	String IDENTIFIER = "bridgeIdentifier";
	String OPTIONS = "BridgeParameter";

	/**
	 * Validation level names, held as strings.
	 */
	String BASIC_VALIDATION = "BASIC";
	String NO_VALIDATION = "NONE";
	String ADVANCED_VALIDATION = "ADVANCED";

	String IMPORT = "IMPORT";
	String EXPORT = "EXPORT";
	String FILE = "File";

	String OPT_ID = "bridgeParameterIdentifier";
	String OPT_DESC = "description";
	String OPT_ALLOWED_VALS = "PossibleValue";
	String OPT_SAVED_VAL = "SavedValue";
	String OPT_DEFAULT_VAL = "DefaultValue";
	String OPT_TYPE = "type";

	/**
	 * Bridge option data type names, held as strings.
	 */
	String OPT_DT_STRING = "STRING";
	String OPT_DT_ENUM = "ENUMERATED";
	String OPT_DT_NUMERIC = "NUMERIC";
	String OPT_DT_BOOLEAN = "BOOLEAN";
	String OPT_DT_INTEGER = "INTEGER";
}
