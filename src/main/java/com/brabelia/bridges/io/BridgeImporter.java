package com.brabelia.bridges.io;

import MITI.sdk.MIRModel;

import com.brabelia.api.exception.BrabeLiaRuntimeException;
import com.brabelia.bridges.BridgeConstants;
import com.brabelia.bridges.BridgesPlugin;
import com.brabelia.bridges.api.Bridge;
import com.brabelia.bridges.internal.log.BridgeMessageMappingStrategyImpl;
import com.brabelia.bridges.log.BridgeLoggingAdapter;
import com.brabelia.core.BrabeLiaCoreException;
import com.brabelia.core.UserCancelledException;
import com.brabelia.core.util.ArgCheck;
import com.brabelia.core.util.FileUtils;
import com.brabelia.internal.bridges.BridgeImpl;
import com.brabelia.internal.bridges.BridgeOption;
import com.brabelia.license.LicensePlugin;
import com.brabelia.modeler.core.ModelerCore;
import com.brabelia.modeler.core.validation.rules.StringNameValidator;
import com.brabelia.modeler.internal.ui.viewsupport.ModelUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;

/**
 * Options used to import information from an external data modeling tool into a BrabeLia model.
 */
public final class BridgeImporter implements BridgeConstants {

    /**
     * Model-type codes used to choose the name suffix and the file extension. DATATYPE_MODEL maps
     * to .xsd and the others to .xmi.
     */
    public static final int LOGICAL_MODEL = 0;
    public static final int PHYSICAL_MODEL = 1;
    public static final int RELATIONSHIPS_MODEL = 2;
    public static final int DATATYPE_MODEL = 3;

    /*
    * Static constants for the various "Worked" states
    */
    static final int PRIMER = 2000;
    /**
     * Stage weights for the progress monitor. Their sum is the total work in doComputeTotalWork(),
     * so a new stage needs a new constant there as well.
     */
    static final int AMOUNT_OF_WORK_FOR_PREPROCESSING = 5000;
    static final int AMOUNT_OF_WORK_FOR_CONVERTING = 15000;
    static final int AMOUNT_OF_WORK_FOR_POST_PROCESSING1 = 2000;
    static final int AMOUNT_OF_WORK_FOR_POST_PROCESSING2 = 4000;
    static final int AMOUNT_OF_WORK_FOR_POST_PROCESSING3 = 2000;
    static final int AMOUNT_OF_WORK_FOR_POST_PROCESSING4 = 1000;
    static final int AMOUNT_OF_WORK_FOR_POST_PROCESSING5 = 1000;
    static final int AMOUNT_OF_WORK_FOR_POST_PROCESSING6 = 1000;
    static final int AMOUNT_OF_WORK_FOR_CREATING_RESULTS = 100;

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // FIELDS                                                                                                 //
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * MessageLogger for Bridge implementation messages.
     */
    private final BridgeLoggingAdapter loggingAdapter;

    /**
     * A Bridge reads data from an external datamodeling tool.
     */
    private final Bridge bridge;

    /**
     * An IProgressMonitor used to communicate %completion.
     */
    private IProgressMonitor monitor;

    /**
     * Flag stating whether the options of this object have changed since the last validation.
     */
    private boolean dirty;

    /**
     * Short description of the import operation.
     */
    private String description;

    /**
     * List of file extensions associated with the Bridge.
     */
    private String[] fileExtensions;

    /**
     * Return message describing the last validity check.
     */
    private String msg;

    /**
     * Designated MI model name to be converted into our modeling language.
     */
    private String sourceModelName;

    /**
     * Target file system location where the generated files will be created.
     */
    private String targetFullPath;

    /**
     * Target location defining file containment inside Eclipse.
     */
    private String targetLocation;

    /**
     * Short name for the DATATYPE model.
     */
    private String targetDatatypeModelName;

    /**
     * Short name for the LOGICAL model.
     */
    private String targetLogicalModelName;

    /**
     * Short name for the PHYSICAL model.
     */
    private String targetPhysicalModelName;

    /**
     * Short name for the RELATIONSHIPS model.
     */
    private String targetRelationshipsModelName;

    /**
     * Flag stating if this conversion is to update existing models.
     */
    private boolean updateExisting;

    /**
     * Set to true if a resource with same name as any of the models to create already exists.
     */
    private boolean updatesRequired;

    /**
     * Flag entity to be loaded is a folder.
     */
    private boolean modelIsFolder;

    /**
     * Flag stating this object is valid.
     */
    private boolean valid;

    /**
     * Flag stating there are warnings associated with this conversion.
     */
    private boolean warnings;

    /**
     * Main ResourceSet, taken from the model container on first use unless one was set through
     * setResourceSet.
     */
    private ResourceSet resourceSet;

    /**
     * ResourceSet used to do updates
     */
    private ResourceSet updateResourceSet;

    /**
     * MultiStatus returned from the execution of the import
     */
    private MultiStatus status;

    /**
     * Map of mappings btw a Bridge and the name of the MI Feature necessary to use that bridge.
     */
    private final Map licenseMap;

    /**
     * Description of conversion occurring.
     */
    private String conversionString;

    /**
     * Created for each import run that gets past preprocessing, and released in finish().
     */
    private BridgeModelProcessor processor;
    private final List updateModelMappings = new ArrayList( 4 );
    private IBridgeImporterListener listener;
    /**
     * Not covered by validation, so changing it does not mark the options dirty.
     */
    private boolean createLogicalAsRelational = true;
    /**
     * Progress step used while creating entities. It is recalculated from the bridge output size
     * before post-processing.
     */
    private long createEntityProgressDelta = 100;
    private final StringNameValidator nameValidator;

    /**
     * Flag is true if UI is missing
     */
    static boolean HEADLESS = false;

    // only used for unit test
    ResourceSet testResourceSet;

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // CONSTRUCTORS                                                                                           //
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Constructs a <code>BridgeImporter</code>.
     */
    public BridgeImporter() {
        this.loggingAdapter = new BridgeLoggingAdapter( this, new BridgeMessageMappingStrategyImpl() );
        this.bridge = new BridgeImpl( this.loggingAdapter );
        this.licenseMap = initializeLicenseMap();
        this.nameValidator = new StringNameValidator();
        // Runs validation once so that valid, msg and dirty start out consistent. A new importer
        // is invalid until its options are set.
        validate();
    }

    /**
     * Constructs a <code>BridgeImporter</code> using the given bridge implementation and its logging adapter.
     * 
     * @param theImpl
     */
    BridgeImporter( BridgeImpl theImpl ) {
        this.loggingAdapter = theImpl.getLoggingAdapter();
        this.bridge = theImpl;
        this.licenseMap = initializeLicenseMap();
        this.nameValidator = new StringNameValidator();
        // The bridge's own logging adapter is reused, so bridge messages reach this importer.
        validate();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // PUBLIC METHODS                                                                                         //
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Returns the full path name of the DATATYPE model to import into. Returns <code>null</code> if unable to create the full path
     * name.
     * 
     * @return the target DATATYPE model name
     * @see #getTargetLocation()
     * @see #getTargetDatatypeModelShortName()
     */
    public String getTargetDatatypeModelName() {
        // Null when no target location is set.
        return getLongFileName( getTargetDatatypeModelShortName(),
                                DATATYPE_MODEL );
    }

    /**
     * Returns the full path name of the LOGICAL model to import into. Returns <code>null</code> if unable to create the full path
     * name.
     * 
     * @return the target LOGICAL model name
     * @see #getTargetLocation()
     * @see #getTargetLogicalModelShortName()
     */
    public String getTargetLogicalModelName() {
        return getLongFileName( getTargetLogicalModelShortName(),
                                LOGICAL_MODEL );
    }

    /**
     * Returns the full path name of the PHYSICAL model to import into. Returns <code>null</code> if unable to create the full path
     * name.
     * 
     * @return the target PHYSICAL model name
     * @see #getTargetLocation()
     * @see #getTargetPhysicalModelShortName()
     */
    public String getTargetPhysicalModelName() {
        return getLongFileName( getTargetPhysicalModelShortName(),
                                PHYSICAL_MODEL );
    }

    /**
     * Returns the full path name of the RELATIONSHIPS model to import into. Returns <code>null</code> if unable to create the full
     * path name.
     * 
     * @return the target RELATIONSHIPS model name
     * @see #getTargetLocation()
     * @see #getTargetRelationshipsModelShortName()
     */
    public String getTargetRelationshipsModelName() {
        return getLongFileName( getTargetRelationshipsModelShortName(),
                                RELATIONSHIPS_MODEL );
    }

    /**
     * Indicates if the options are valid for import.
     * 
     * @return <code>true</code> if valid; <code>false</code> otherwise.
     */
    public boolean isValid() {
        // Every setter that affects validation sets dirty, and only the set*State methods clear
        // it. So after any such change this returns false until validate() runs again.
        return !isDirty() && this.valid;
    }

    /**
     * Indicates whether logical entities should be created as relational entities in the relational model.
     * 
     * @return <code>true</code> if logical entities will be created as relational; <code>false</code> otherwise.
     */
    public boolean createLogicalAsRelational() {
        return this.createLogicalAsRelational;
    }

    /**
     * Indicates whether logical entities should be created as relational entities in the relational model.
     * 
     * @param createAsRelational
     *            indicates if logical entities will be created as relational.
     */
    public void setCreateLogicalAsRelational( boolean createAsRelational ) {
        this.createLogicalAsRelational = createAsRelational;
    }

    /**
     * Indicates if this bridge options is valid but does have warnings.
     * 
     * @return <code>true</code> if warnings; <code>false</code> otherwise
     */
    public boolean isWarning() {
        return isValid() && this.warnings;
    }

    /**
     * Returns the Collection of user defined properties for this import.
     * 
     * @return the user defined properties.
     */
    public Collection getUdps() {
        return this.bridge.getUdps();
    }

    /**
     * Adds a user defined property for this import.
     * 
     * @param info
     *            the BridgeOption
     */
    public void addUdp( BridgeOption info ) {
        this.bridge.addUdp( info );
    }

    /**
     * Executes this the conversion.
     * 
     * @return The MultiStatus describing the result of the import.
     */
    public MultiStatus executeImport( IProgressMonitor progressMonitor ) {
        // Options object must be valid before creating the resource
        if (!validate()) throw new BrabeLiaRuntimeException( BridgesPlugin.Util.getString( "BridgeImporter.BridgeImporter_is_not_valid_2", getMessage() ) ); //$NON-NLS-1$

        // Called after validate(), so the bridge and its import library name have already been
        // checked.
        boolean isLicensed = checkLicense();

        if (!isLicensed) {
            // capability not licensed
            String feature = this.bridge.getImportLibraryName();
            String msg = BridgesPlugin.Util.getString( "BridgeImporter.licenseException", feature ); //$NON-NLS-1$
            this.log( msg,
                      IStatus.ERROR,
                      null );
            // log() created the status through getStatus(), so the returned value is not null. No
            // transaction has been started yet.
            return this.status;
        }

        // Mark the beginning of a transaction
        boolean startedTxn = ModelerCore.startTxn( true,
                                                   false,
                                                   this.description,
                                                   this );

        // A null monitor is replaced, so the rest of the import can report progress without null
        // checks.
        if (progressMonitor != null) this.monitor = progressMonitor;
        else this.monitor = new NullProgressMonitor();

        // Set progress monitor task name and total work
        final String taskName = doGetTaskName();
        // The total is the sum of all stage constants, 33100 units. PRIMER (2000) is reported
        // straight away, so the bar moves before the bridge starts.
        final int totalWork = doComputeTotalWork();
        this.monitor.beginTask( taskName,
                                totalWork );
        this.monitor.worked( PRIMER );
        MIRModel model = null;

        try {
            String preProcessingSubTask = BridgesPlugin.Util.getString( "BridgeImporter.Performing_model_preprocessing_1" ); //$NON-NLS-1$
            this.monitor.subTask( preProcessingSubTask );
            // This conversion is the preprocessing stage. Its 5000 units are reported only after
            // it returns.
            model = getBridge().executeConversion( getSourceModelName() );
            // The listener is told that the import is complete after the bridge conversion, before
            // the result is checked, so it is told even for an empty result.
            if (this.listener != null) {
                this.listener.importComplete();
            }
            this.monitor.worked( AMOUNT_OF_WORK_FOR_PREPROCESSING );

            // A null model or a model with no child packages is logged as an error, and
            // post-processing is skipped.
            if (model == null || model.getChildPackageCount() == 0) {
                // Nothing was produced, so do not attempt anything else
                String msg = BridgesPlugin.Util.getString( "BridgeImporter.Preprocessing_produced_a_zero_length_file_1" ); //$NON-NLS-1$
                log( msg,
                     IStatus.ERROR,
                     null );
            } else {
                if (model == null) {
                    // Unable to read MI model
                    String msg = BridgesPlugin.Util.getString( "BridgeImporter.Pre-read_conversion_did_not_return_a_readable_file_2" ); //$NON-NLS-1$
                    log( msg,
                         IStatus.ERROR,
                         null );
                } else if (!this.monitor.isCanceled()) {
                    // Stage2: Post-processing of Vendor MI model
                    File tempFile = getBridge().getTempFile();
                    // Create vendor specific messages
                    String conversionSubTask = getConversionString( tempFile.length() );
                    this.monitor.subTask( conversionSubTask );
                    this.processor = new BridgeModelProcessor( this );
                    // The processor is kept so that finish() can complete or save its work after
                    // this method returns.
                    this.processor.process( model );
                }
            } // endif

        } catch (UserCancelledException e) {
            // no-op, the monitor has been cancelled
        } catch (Throwable t) {
            // Throwables that are not Exceptions are wrapped so they can be attached to the
            // Status.
            String msg = BridgesPlugin.Util.getString( "BridgeImporter.Exception_performing_post-conversion_BrabeLia_read_3" ); //$NON-NLS-1$
            if (t instanceof Exception) log( msg,
                                             IStatus.ERROR,
                                             (Exception)t );
            else log( msg,
                      IStatus.ERROR,
                      new BrabeLiaCoreException( t ) );
        } finally {
            // Cancellation replaces any status built so far, so errors logged before the cancel
            // are not in the returned status. A status that is still null at this point means
            // nothing was logged, and a success status is built instead.
            if (this.monitor.isCanceled()) {
                // status is cancelled
                String canceled = BridgesPlugin.Util.getString( "BridgeImporter.Bridge_Import_canceled_1" ); //$NON-NLS-1$
                this.status = new MultiStatus( BridgesPlugin.PLUGIN_ID, -1, canceled, null);
            } else if (this.status == null) {
                String success = BridgesPlugin.Util.getString( "BridgeImporter.completed_successfully_1", //$NON-NLS-1$
                                                               getDescription() );
                this.status = new MultiStatus( BridgesPlugin.PLUGIN_ID, -1, success, null );
            }

            // Log results
            BridgesPlugin.Util.log( this.status );

            // end an open transaction
            if (startedTxn) {
                // Only a transaction that this call started is committed. It is committed in every
                // outcome, including errors and cancellation.
                ModelerCore.commitTxn();
            }
        } // endtry

        // The status field is not cleared between calls, so a later import adds to or replaces the
        // status of an earlier one.
        return this.status;
    }

    /**
     * Finishes the model processing, optionally saving the results, and releases the update ResourceSet.
     */
    public void finish( boolean doSave ) {
        // The processor is cleared after finishing, so a second call does nothing.
        if (this.processor != null) {
            this.processor.finish( doSave );
            this.processor = null;
        }

        if (this.updateResourceSet != null) {
            // Dropping the update set means the next update gets a fresh container from
            // getUpdateResourceSet().
            this.updateResourceSet = null;
        }
    }

    /**
     * Indicates if the options are complete. Specifically, indicate if the MI source model, target working project path, the target
     * workspace project, and all four generated model names have been specified. In addition, will return <code>false</code> if the
     * same model name is specified for two or more models.
     * 
     * @return <code>true</code> if complete; <code>false</code> otherwise.
     */
    public boolean validate() {
        // Check min required fields
        if (getBridge() == null) {
            setErrorState( BridgesPlugin.Util.getString( "BridgeImporter.validation.nullBridge" ) ); //$NON-NLS-1$
        } else if (!isModelFolder() && (getFileExtensions() == null || getFileExtensions().length == 0)) {
            setErrorState( BridgesPlugin.Util.getString( "BridgeImporter.validation.noFileExtensions" ) ); //$NON-NLS-1$
        } else if (!isComplete( getSourceModelName() )) {
            setErrorState( BridgesPlugin.Util.getString( "BridgeImporter.validation.sourceModelNotCompleteMessage" ) ); //$NON-NLS-1$
        } else if (!isComplete( getTargetFullPath() )) {
            setErrorState( BridgesPlugin.Util.getString( "BridgeImporter.validation.targetFullPathNotCompleteMessage" ) ); //$NON-NLS-1$
        } else if (!isComplete( getTargetLocation() )) {
            setErrorState( BridgesPlugin.Util.getString( "BridgeImporter.validation.targetLocationNotCompleteMessage" ) ); //$NON-NLS-1$
        } else {
            // Must have open project if targetLocation is defined (only checked when a UI is present)
            IResource rsrc = null;
            if (!HEADLESS) {
                rsrc = ModelerCore.getWorkspace().getRoot().findMember( this.targetLocation );
            }

            // With HEADLESS set, rsrc stays null, so the open-project check is skipped.
            if ((rsrc != null) && (!rsrc.getProject().isOpen())) {
                setErrorState( BridgesPlugin.Util.getString( "BridgeImporter.validation.Target_Project_must_be_open_1" ) ); //$NON-NLS-1$
            } else if (!isComplete( getTargetDatatypeModelShortName() ))
                setErrorState( BridgesPlugin.Util.getString( "BridgeImporter.validation.targetDatatypeModelNotCompleteMessage" ) ); //$NON-NLS-1$
            else if (!isComplete( getTargetPhysicalModelShortName() ))
                setErrorState( BridgesPlugin.Util.getString( "BridgeImporter.validation.targetPhysicalModelNotCompleteMessage" ) ); //$NON-NLS-1$
            else if (!isComplete( getTargetLogicalModelShortName() ))
                setErrorState( BridgesPlugin.Util.getString( "BridgeImporter.validation.targetLogicalModelNotCompleteMessage" ) ); //$NON-NLS-1$
            else if (!isComplete( getTargetRelationshipsModelShortName() ))
                setErrorState( BridgesPlugin.Util.getString( "BridgeImporter.validation.targetRelationshipsModelNotCompleteMessage" ) ); //$NON-NLS-1$
            else {
                // Having this code helps prevent create resource failures later on
                String invalidNameMsg = ModelUtilities.validateModelName( getTargetDatatypeModelShortName(),
                                                                          ".xsd" ); //$NON-NLS-1$
                if (invalidNameMsg != null) {
                    setErrorState( BridgesPlugin.Util.getString( "BridgeImporter.validation.targetDatatypeModelNameInvalid", //$NON-NLS-1$
                                                                 invalidNameMsg ) );
                } else {
                    invalidNameMsg = ModelUtilities.validateModelName( getTargetPhysicalModelShortName(),
                                                                       ".xmi" ); //$NON-NLS-1$
                    if (invalidNameMsg != null) {
                        setErrorState( BridgesPlugin.Util.getString( "BridgeImporter.validation.targetPhysicalModelNameInvalid", //$NON-NLS-1$
                                                                     invalidNameMsg ) );
                    } else {
                        invalidNameMsg = ModelUtilities.validateModelName( getTargetLogicalModelShortName(),
                                                                           ".xmi" ); //$NON-NLS-1$
                        if (invalidNameMsg != null) {
                            setErrorState( BridgesPlugin.Util.getString( "BridgeImporter.validation.targetLogicalModelNameInvalid", //$NON-NLS-1$
                                                                         invalidNameMsg ) );
                        } else {
                            invalidNameMsg = ModelUtilities.validateModelName( getTargetRelationshipsModelShortName(),
                                                                               ".xmi" ); //$NON-NLS-1$
                            if (invalidNameMsg != null) {
                                setErrorState( BridgesPlugin.Util.getString( "BridgeImporter.validation.targetRelationshipsModelNameInvalid", //$NON-NLS-1$
                                                                             invalidNameMsg ) );
                            } else {
                                // Only runs when all four short names are distinct. Any pair of
                                // equal names falls through to the duplicate-names error.
                                if (!isComplete( getDescription() )) setErrorState( BridgesPlugin.Util.getString( "BridgeImporter.validation.descriptionNotCompleteMessage" ) ); //$NON-NLS-1$
                                else if (!(this.getTargetPhysicalModelShortName().equals( this.getTargetLogicalModelShortName() )
                                           || this.getTargetPhysicalModelShortName().equals( this.getTargetRelationshipsModelShortName() )
                                           || this.getTargetLogicalModelShortName().equals( this.getTargetRelationshipsModelShortName() )
                                           || this.getTargetDatatypeModelShortName().equals( this.getTargetPhysicalModelShortName() )
                                           || this.getTargetDatatypeModelShortName().equals( this.getTargetLogicalModelShortName() ) || this.getTargetDatatypeModelShortName()
                                           .equals( this.getTargetRelationshipsModelShortName() ))) {
                                    // Validate model file name does not already exist
                                    File tmpFile = new File( getTargetPhysicalModelName() );
                                    // assume no conflicts until determined otherwise
                                    this.updatesRequired = false;
                                    // updatesRequired has already been reset to false. It is set
                                    // to true by the first target file that already exists. Files
                                    // are checked in the order physical, logical, relationships,
                                    // datatype, and the first existing file fails validation if
                                    // updates are off or if it is read-only.
                                    if (tmpFile.exists()) {
                                        this.updatesRequired = true;
                                        if (!updateExisting) {
                                            setErrorState( BridgesPlugin.Util.getString( "BridgeImporter.validation.targetPhysicalModelExistsMessage" ) ); //$NON-NLS-1$
                                            // Returning early here skips the remaining file checks
                                            // and the bridge executability check.
                                            return isValid();
                                        }
                                        if (!tmpFile.canWrite()) {
                                            setErrorState( BridgesPlugin.Util.getString( "BridgeImporter.validation.physicalRO" ) ); //$NON-NLS-1$
                                            return isValid();
                                        }
                                    }

                                    tmpFile = new File( getTargetLogicalModelName() );

                                    if (tmpFile.exists()) {
                                        this.updatesRequired = true;
                                        if (!updateExisting) {
                                            setErrorState( BridgesPlugin.Util.getString( "BridgeImporter.validation.targetLogicalModelExistsMessage" ) ); //$NON-NLS-1$
                                            return isValid();
                                        }
                                        if (!tmpFile.canWrite()) {
                                            setErrorState( BridgesPlugin.Util.getString( "BridgeImporter.validation.logicalRO" ) ); //$NON-NLS-1$
                                            return isValid();
                                        }
                                    }

                                    tmpFile = new File( getTargetRelationshipsModelName() );

                                    if (tmpFile.exists()) {
                                        this.updatesRequired = true;
                                        if (!updateExisting) {
                                            setErrorState( BridgesPlugin.Util.getString( "BridgeImporter.validation.targetRelationshipsModelExistsMessage" ) ); //$NON-NLS-1$
                                            return isValid();
                                        }
                                        if (!tmpFile.canWrite()) {
                                            setErrorState( BridgesPlugin.Util.getString( "BridgeImporter.validation.relationshipRO" ) ); //$NON-NLS-1$
                                            return isValid();
                                        }
                                    }

                                    tmpFile = new File( getTargetDatatypeModelName() );

                                    if (tmpFile.exists()) {
                                        this.updatesRequired = true;
                                        if (!updateExisting) {
                                            setErrorState( BridgesPlugin.Util.getString( "BridgeImporter.validation.targetDatatypeModelExistsMessage" ) ); //$NON-NLS-1$
                                            return isValid();
                                        }
                                        if (!tmpFile.canWrite()) {
                                            setErrorState( BridgesPlugin.Util.getString( "BridgeImporter.validation.dataTypeRO" ) ); //$NON-NLS-1$
                                            return isValid();
                                        }
                                    }

                                    // Check if bridge is currently executable
                                    if (!this.getBridge().isCurrentlyExecutable())
                                    setErrorState( BridgesPlugin.Util.getString( "BridgeImporter.validation.bridgeNotExecutable" ) ); //$NON-NLS-1$
                                    else {
                                        setValidState( BridgesPlugin.Util.getString( "BridgeImporter.validation.successMessage" ) ); //$NON-NLS-1$
                                    }
                                } else setErrorState( BridgesPlugin.Util.getString( "BridgeImporter.validation.duplicateTargetModelNamesMessage" ) ); //$NON-NLS-1$
                            }
                        }
                    } // endif
                } // endif
            } // endif
        }

        return isValid();
    }

    /**
     * Returns a EMF Resource for the fullPath that is defined. If resource with the same name is found, the method checks the
     * {@link #getUpdateExisting()} option. If set to <code>true</code>, the existing resource is loaded if necessary and a Resource
     * from the update ResourceSet is created and returned. Returns <code>null</code> if the resource could not be created.
     * 
     * @param fullPath
     * @return the created Resource
     * @throws BrabeLiaCoreException
     */
    public Resource createResource( final String fullPath ) throws BrabeLiaCoreException {
        try {
            URI uri = URI.createFileURI( fullPath );
            ResourceSet resourceContainer = getResourceSet();

            // Passing false looks the URI up without loading it, so a resource counts as existing
            // only if it is already registered in the set.
            Resource rsrc = resourceContainer.getResource( uri,
                                                           false );

            if (rsrc != null) {
                if (updateExisting) {
                    // The existing resource must be loaded before its mapping is recorded, so that
                    // its contents are available next to the new one.
                    if (!rsrc.isLoaded()) rsrc.load( new HashMap() );

                    // The replacement resource goes into the separate update ResourceSet, so it
                    // can share the URI of the existing resource without replacing it in the main
                    // set. The pair is recorded as an update mapping for later use.
                    Resource newResource = getUpdateResourceSet().createResource( uri );
                    this.addUpdateMapping( rsrc,
                                           newResource );
                    return newResource;
                }

                // This exception is caught by the catch below, so a name clash when updates are
                // off comes back as a logged error and a null return, not as a thrown exception.
                throw new BrabeLiaCoreException( BridgesPlugin.Util.getString( "BridgeReaderAdapter.A_resource_with_name_already_exists_1", //$NON-NLS-1$
                                                                                 fullPath ) );
            }

            // Does not already have this resource so just create a new one
            return resourceContainer.createResource( uri );
        } catch (Exception e) {
            // Any failure, including a null ResourceSet from getResourceSet(), ends here. Callers
            // must handle a null return.
            BridgesPlugin.Util.log( IStatus.ERROR,
                                    e,
                                    e.getMessage() );
            return null;
        }
    }

    /**
     * Create an IStatus with the specifed objects and add it to the bridge importer's IStatus.
     * 
     * @param msg
     * @param severity
     * @param e
     */
    public void log( String msg,
                     int severity,
                     Exception e ) {
        // With a null message and a null exception nothing is added. With a null message and an
        // exception, the exception's message is used, or its class name if that is null too. A
        // non-null message is used as given.
        if (msg == null) if (e == null) return;
        else {
            msg = e.getMessage();
            if (msg == null) msg = e.getClass().getName();
        }

        getStatus().add( new Status( severity,
                                     BridgesPlugin.PLUGIN_ID,
                                     -1,
                                     msg,
                                     e ) );
    }

    /**
     * Returns an InputStream for the file and deletes the file.
     * 
     * @param file
     * @return the InputStream, or <code>null</code> if the file does not exist or could not be opened
     */
    public InputStream getSourceInputStream( File file ) {
        if (file != null && file.exists()) {
            FileInputStream result = null;

            try {
                // The file is deleted as soon as the stream is open, so the stream is the only
                // remaining handle to its contents. The result of the delete is not checked, and
                // whether it succeeds while the stream is open depends on the platform.
                result = new FileInputStream( file );
                // Delete now that we have an InputStream
                file.delete();
            } catch (Exception e) {
                // If opening fails, the file is still deleted and null is returned.
                BridgesPlugin.Util.log( IStatus.ERROR,
                                        e,
                                        e.getMessage() );
                if (file != null) {
                    file.delete();
                }
            }

            return result;
        }

        return null;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // GETTER/SETTER METHODS                                                                                  //
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * @return Returns the monitor.
     */
    public IProgressMonitor getProgressMonitor() {
        return this.monitor;
    }

    /**
     * Returns the short description of the import operation.
     * 
     * @return the import description
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * Returns the Bridge for this BridgeImporter.
     * 
     * @return the Bridge.
     */
    public Bridge getBridge() {
        return this.bridge;
    }

    /**
     * Returns the list of file extensions that the user selected from this bridge's spec.
     * 
     * @return the list of file extensions this bridge supports
     */
    public String[] getFileExtensions() {
        return this.fileExtensions;
    }

    /**
     * Returns a message meaningful to the user explaining the last validation finding.
     * 
     * @return the message
     */
    public String getMessage() {
        return this.msg;
    }

    /**
     * Returns the MI Model being converted.
     * 
     * @return the file name of the source model
     */
    public String getSourceModelName() {
        return this.sourceModelName;
    }

    /**
     * Returns the target location defining file containment inside Eclipse.
     * 
     * @return the target location
     */
    public String getTargetLocation() {
        return this.targetLocation;
    }

    /**
     * Returns the full path to the target location.
     * 
     * @return the target location
     */
    public String getTargetFullPath() {
        return this.targetFullPath;
    }

    /**
     * Returns the short name of the DATATYPE model to import into.
     * 
     * @return the short name of the DATATYPE model
     * @see #getTargetDatatypeModelName()
     */
    public String getTargetDatatypeModelShortName() {
        return this.targetDatatypeModelName;
    }

    /**
     * Returns the short name of the LOGICAL model to import into.
     * 
     * @return the short name of the LOGICAL model
     * @see #getTargetLogicalModelName()
     */
    public String getTargetLogicalModelShortName() {
        return this.targetLogicalModelName;
    }

    /**
     * Returns the short name of the PHYSICAL model to import into.
     * 
     * @return the short name of the PHYSICAL model
     * @see #getTargetPhysicalModelName()
     */
    public String getTargetPhysicalModelShortName() {
        return this.targetPhysicalModelName;
    }

    /**
     * Returns the short name of the RELATIONSHIPS model to import into.
     * 
     * @return the short name of the RELATIONSHIPS model
     * @see #getTargetRelationshipsModelName()
     */
    public String getTargetRelationshipsModelShortName() {
        return this.targetRelationshipsModelName;
    }

    /**
     * Indicates if this conversion is to update existing models.
     * 
     * @return <code>true</code> if updating existing models; <code>false</code> if just creating new models.
     */
    public boolean getUpdateExisting() {
        return this.updateExisting;
    }

    /**
     * Returns the UpdateMapping objects used for updating old objects into new.
     * 
     * @return the update mappings
     */
    public Collection getUpdateMappings() {
        // The live list is returned, not a copy.
        return this.updateModelMappings;
    }

    /**
     * Indicates if any change has been made to the options since the last validation.
     * 
     * @return <code>true</code> if changes were made; <code>false</code> otherwise.
     */
    public boolean isDirty() {
        return this.dirty;
    }

    /**
     * Add a mapping btw the new resource and existing resource
     * 
     * @param existing
     * @param newResource
     */
    public void addUpdateMapping( Resource existing,
                                  Resource newResource ) {
        // Mappings accumulate for each replaced resource. Nothing in this class clears the list.
        this.updateModelMappings.add( new UpdateMapping( this,
                                                         newResource,
                                                         existing ) );
    }

    /**
     * Tells if we are doing file or folder selection
     * 
     * @return <code>true</code> if folder selection
     */
    public boolean isModelFolder() {
        return this.modelIsFolder;
    }

    /**
     * Set whether we are doing file or folder selection
     * 
     * @param modelIsFolder
     */
    public void setModelIsFolder( boolean modelIsFolder ) {
        this.modelIsFolder = modelIsFolder;
    }

    /**
     * Sets the importer's description for the sake of user Strings
     * 
     * @param description
     *            the short description of the import operation.
     */
    public void setDescription( String description ) {
        this.description = description;
    }

    /**
     * Sets the file extensions this importer uses.
     * 
     * @param theExtensions
     *            file extensions this importer uses
     */
    public void setFileExtensions( String[] theExtensions ) {
        this.fileExtensions = theExtensions;
        setDirty( true );
    }

    /**
     * Sets a listener for the {@link com.brabelia.bridges.io.BridgeImporter}
     * 
     * @param listener
     */
    public void setListener( IBridgeImporterListener listener ) {
        this.listener = listener;
    }

    /**
     * Sets the MI export library name.
     * 
     * @param libraryName
     *            the MI export library name
     */
    public void setMiExportLibrary( String libraryName ) {
        // set library name in the bridge
        getBridge().setExportLibraryName( libraryName );
        // The library name is stored in the bridge, but the options are still marked dirty so that
        // validation runs again.
        setDirty( true );
    }

    /**
     * Sets the MI import library name.
     * 
     * @param libraryName
     *            the MI import library name
     */
    public void setMiImportLibrary( String libraryName ) {
        // set library name in the bridge
        getBridge().setImportLibraryName( libraryName );
        setDirty( true );
    }

    /**
     * Sets the MI source model name. This will update names generated for new models.
     * 
     * @param theModelName
     *            the MI source model name
     * @see #setTargetDatatypeModelName(java.lang.String)
     * @see #setTargetLogicalModelName(java.lang.String)
     * @see #setTargetPhysicalModelName(java.lang.String)
     * @see #setTargetRelationshipsModelName(java.lang.String)
     */
    public void setSourceModelName( String theModelName ) {
        this.sourceModelName = theModelName;
        modifyOutputModelNames();
        setDirty( true );
    }

    /**
     * Sets the project to save the generated model files.
     * 
     * @param theLocation
     *            the target project
     */
    public void setTargetLocation( String theLocation ) {
        // A location made only of whitespace counts as none.
        if ((theLocation != null) && (theLocation.trim().length() != 0)) {
            this.targetLocation = theLocation;
            // Assume headless mode
            IResource rsrc = null;

            if (!HEADLESS) {
                // Locate resource from location
                rsrc = ModelerCore.getWorkspace().getRoot().findMember( theLocation );

                // If the location is not found as given and it contains '/', the lookup is retried
                // from the first '/' on. For example, "x/Proj/Folder" is retried as
                // "/Proj/Folder". targetLocation keeps the original string.
                if ((rsrc == null) && (theLocation.indexOf( "/" ) > -1)) { //$NON-NLS-1$
                    theLocation = theLocation.substring( theLocation.indexOf( "/" ) ); //$NON-NLS-1$
                    rsrc = ModelerCore.getWorkspace().getRoot().findMember( theLocation );
                }
            }

            // The full path is derived only when the workspace resource is found. Otherwise, and
            // always in headless mode, the previous full path is kept and must be set through
            // setTargetFullPath.
            if (rsrc != null) setTargetFullPath( rsrc.getLocation().toString() );
            setDirty( true );
        } else {
            // A null or blank location clears both the location and the full path.
            this.targetLocation = null;
            setTargetFullPath( null );
            setDirty( true );
        }
    }

    /**
     * Sets the full path to the target location.
     * 
     * @param theLocation
     */
    public void setTargetFullPath( String theLocation ) {
        this.targetFullPath = theLocation;
        setDirty( true );
    }

    /**
     * Sets the DATATYPE model name to be imported into a Brabelia model.
     * 
     * @param theModelName
     *            the DATATYPE model name
     * @see #getTargetDatatypeModelName
     */
    public void setTargetDatatypeModelName( String theModelName ) {
        this.targetDatatypeModelName = theModelName;
        setDirty( true );
    }

    public Collection getImportOptions() {
        // With no bridge there are no options to show.
        if (this.bridge == null) return Collections.EMPTY_LIST;
        return this.bridge.getBridgeOptions( true );
    }

    /**
     * Sets the LOGICAL model name to be imported into a Brabelia model.
     * 
     * @param theModelName
     *            the LOGICAL model name
     * @see #getTargetLogicalModelName
     */
    public void setTargetLogicalModelName( String theModelName ) {
        this.targetLogicalModelName = theModelName;
        setDirty( true );
    }

    /**
     * Sets the PHYSICAL model name to be imported into a Brabelia model.
     * 
     * @param theModelName
     *            the PHYSICAL model name
     * @see #getTargetPhysicalModelName
     */
    public void setTargetPhysicalModelName( String theModelName ) {
        this.targetPhysicalModelName = theModelName;
        setDirty( true );
    }

    /**
     * Sets the RELATIONSHIP model name to be imported into a Brabelia model.
     * 
     * @param theModelName
     *            the RELATIONSHIPS model name
     * @see #getTargetRelationshipsModelName
     */
    public void setTargetRelationshipsModelName( String theModelName ) {
        this.targetRelationshipsModelName = theModelName;
        setDirty( true );
    }

    /**
     * Sets the flag stating if this conversion is updating existing or just creating new models.
     * 
     * @param updateExisting
     *            the flag stating if this conversion is updating existing or just creating new models.
     */
    public void setUpdateExisting( boolean updateExisting ) {
        this.updateExisting = updateExisting;
        setDirty( true );
    }

    /**
     * Returns the ResourceSet to use, obtaining the model container on first use.
     * 
     * @return the ResourceSet
     */
    public ResourceSet getResourceSet() {
        // Obtained lazily from the model container. On a CoreException the error is logged, null
        // is returned, and the next call tries again.
        if (this.resourceSet == null) try {
            resourceSet = ModelerCore.getModelContainer();
        } catch (CoreException e) {
            BridgesPlugin.Util.log( IStatus.ERROR,
                                    e,
                                    e.getMessage() );
        }
        return resourceSet;
    }

    /**
     * Sets the ResourceSet to use
     * 
     * @param resourceSet
     *            The resourceSet to set.
     */
    public void setResourceSet( ResourceSet resourceSet ) {
        this.resourceSet = resourceSet;
    }

    public ResourceSet getUpdateResourceSet() {
        // The separate container holds replacement resources for existing ones. On failure null is
        // returned, and createResource then returns null.
        if (this.updateResourceSet == null) try {
            updateResourceSet = ModelerCore.createContainer( "Update Container" ); //$NON-NLS-1$
        } catch (CoreException e) {
            BridgesPlugin.Util.log( IStatus.ERROR,
                                    e,
                                    e.getMessage() );
        }
        return updateResourceSet;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // HELPER METHODS                                                                                         //
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public String getConversionString() {
        if (this.conversionString == null) {
            // Empty until a conversion has chosen a message.
            this.conversionString = "";
        }
        return this.conversionString;
    }

    /**
     * @return Returns the updatesRequired.
     */
    public boolean updatesRequired() {
        return this.updatesRequired;
    }

    /**
     * Picks the progress step and the sub-task message from the size in bytes of the bridge's
     * temporary output file. Under 250,000 bytes the delta is 1000; from 250,000 up to 1,000,000
     * it is 5000; from 1,000,000 upward it is 10000, and only the message differs above 5,000,000.
     * For example, a 600,000-byte file gives a delta of 5000 and the second message. Until this
     * runs, the delta stays at its default of 100.
     */
    private String getConversionString( long mirModelSize ) {
        if (mirModelSize < 250000) {
            this.createEntityProgressDelta = 1000;
            this.conversionString = BridgesPlugin.Util.getString( "BridgeImporter.Converting_to_BrabeLia_models_1" ); //$NON-NLS-1$
        } else if (mirModelSize >= 250000 && mirModelSize < 1000000) {
            this.createEntityProgressDelta = 5000;
            this.conversionString = BridgesPlugin.Util.getString( "BridgeImporter.Converting_to_BrabeLia_models_2" ); //$NON-NLS-1$
        } else if (mirModelSize >= 1000000 && mirModelSize < 5000000) {
            this.createEntityProgressDelta = 10000;
            this.conversionString = BridgesPlugin.Util.getString( "BridgeImporter.Converting_to_BrabeLia_models_3" ); //$NON-NLS-1$
        } else {
            this.createEntityProgressDelta = 10000;
            this.conversionString = BridgesPlugin.Util.getString( "BridgeImporter.Converting_to_BrabeLia_models_4" ); //$NON-NLS-1$
        }
        return this.conversionString;
    }

    public long getProgressDelta() {
        return this.createEntityProgressDelta;
    }

    /**
     * Checks if the user is allowed to use the features being requested by the bridge.
     * 
     * @return <code>true</code> if the bridge's feature is licensed; <code>false</code> otherwise.
     * @throws BrabeLiaRuntimeException
     *             if the Modeler license check fails.
     */
    protected boolean checkLicense() {
        // In headless mode the license is not checked at all.
        if (HEADLESS) return true;
        // the bridge must be specified
        ArgCheck.isNotNull( getBridge() );
        boolean isLicensed = false;
        String bridgeName = getBridge().getImportLibraryName();
        String feature = (String)this.licenseMap.get( bridgeName );

        // A library with no entry in the license map is logged but not rejected at this point. The
        // null feature is passed on to the capability check.
        if (feature == null) {
            String msg = BridgesPlugin.Util.getString( "BridgeImporter.nullFeature", //$NON-NLS-1$
                                                       bridgeName,
                                                       this.licenseMap.keySet() );
            BridgesPlugin.Util.log( IStatus.ERROR,
                                    msg );
        }

        try {
            LicensePlugin.checkLicense( "Modeler", "5.5" ); //$NON-NLS-1$ //$NON-NLS-2$
        } catch (CoreException e) {
            // A failure of the product-level license check is raised as a runtime exception, not
            // returned as false.
            throw new BrabeLiaRuntimeException( e,
                                                  e.getMessage() );
        }

        isLicensed = isModelerCapabilityLicensed( feature );
        return isLicensed;
    }

    /**
     * Checks if the specified capability is licensed for the Modeler.
     * 
     * @param theCapability
     *            the capability being checked
     * @return <code>true</code> if the capability is valid; <code>false</code> otherwise.
     */
    protected boolean isModelerCapabilityLicensed( String theCapability ) {
        // A null capability can reach this call when the library is missing from the license map.
        return LicensePlugin.isCapabilityLicensed( "Modeler", theCapability, "5.5" ); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Method which returns the name of the import task.
     * 
     * @return The String that describes the import task.
     */
    protected String doGetTaskName() {
        return BridgesPlugin.Util.getString( "BridgeImporter.Importing_models" ); //$NON-NLS-1$
    }

    /**
     * Method which returns <code>int</code> number describing the total work that will required to be performed in order for this
     * extension to be considered done.
     * 
     * @return The <code>int</code> describing the total number of work units to perform this task.
     */
    protected int doComputeTotalWork() {
        // 2000+5000+15000+2000+4000+2000+1000+1000+1000+100 = 33100 units.
        return PRIMER + //
               AMOUNT_OF_WORK_FOR_PREPROCESSING + //
               AMOUNT_OF_WORK_FOR_CONVERTING + //
               AMOUNT_OF_WORK_FOR_POST_PROCESSING1 + //
               AMOUNT_OF_WORK_FOR_POST_PROCESSING2 + //
               AMOUNT_OF_WORK_FOR_POST_PROCESSING3 + //
               AMOUNT_OF_WORK_FOR_POST_PROCESSING4 + //
               AMOUNT_OF_WORK_FOR_POST_PROCESSING5 + //
               AMOUNT_OF_WORK_FOR_POST_PROCESSING6 + //
               AMOUNT_OF_WORK_FOR_CREATING_RESULTS;
    }

    /**
     * Creates a model name of type TYPE with the input name.
     * 
     * @param theName
     *            the model name
     * @param theModelType
     *            one of {@link #LOGICAL_MODEL}, {@link #PHYSICAL_MODEL}, {@link #RELATIONSHIPS_MODEL}, {@link #DATATYPE_MODEL}.
     * @return the name of the model of type TYPE
     */
    private static String createModelName( String theName,
                                           int theModelType ) {
        String suffix = null;

        switch (theModelType) {
            case LOGICAL_MODEL:
                suffix = BridgesPlugin.Util.getString( "BridgeImporter.suffix.logicalModel" ); //$NON-NLS-1$
                break;
            case PHYSICAL_MODEL:
                suffix = BridgesPlugin.Util.getString( "BridgeImporter.suffix.physicalModel" ); //$NON-NLS-1$
                break;
            case RELATIONSHIPS_MODEL:
                suffix = BridgesPlugin.Util.getString( "BridgeImporter.suffix.relationshipsModel" ); //$NON-NLS-1$
                break;
            case DATATYPE_MODEL:
                suffix = BridgesPlugin.Util.getString( "BridgeImporter.suffix.datatypeModel" ); //$NON-NLS-1$
                break;
            default:
                suffix = BridgesPlugin.Util.getString( "BridgeImporter.suffix.unknown" ); //$NON-NLS-1$
                break;
        }

        final StringBuffer result = new StringBuffer( theName );
        result.append( suffix );

        // Only the datatype model becomes an XML Schema file. The other three types, including
        // unknown codes, get .xmi.
        if (theModelType == DATATYPE_MODEL) result.append( ".xsd" ); //$NON-NLS-1$
        else result.append( ".xmi" ); //$NON-NLS-1$

        return result.toString();
    }

    /**
     * Returns the file name with the location added to it.
     * 
     * @param theFileName
     * @param rsrcType
     *            one of {@link #LOGICAL_MODEL}, {@link #PHYSICAL_MODEL}, {@link #RELATIONSHIPS_MODEL}, {@link #DATATYPE_MODEL}.
     * @return the file name
     */
    private String getLongFileName( String theFileName,
                                    int rsrcType ) {
        String extension = (rsrcType == DATATYPE_MODEL) ? ".xsd" : ".xmi"; //$NON-NLS-1$ //$NON-NLS-2$
        String result = null;

        // Without a target location or a file name the result is null, even if a full path is set.
        if (isComplete( getTargetLocation() ) && theFileName != null) {
            // A name that already ends in .xmi or .xsd is used as given. Otherwise the type's
            // extension is appended. For example, full path "/ws/Proj" with physical name "Orders"
            // gives "/ws/Proj/Orders.xmi".
            String tmp = (theFileName.endsWith( ".xmi" ) || theFileName.endsWith( ".xsd" )) ? theFileName : theFileName + extension; //$NON-NLS-1$ //$NON-NLS-2$

            result = getTargetFullPath() + File.separatorChar + tmp;
        }

        return result;
    }

    /**
     * Indicate if the input text is <code>null</code> or empty.
     * 
     * @param theText
     *            the text to check
     * @return <code>true</code> if the text is valid; <code>false</code> if <code>null</code> or zero length.
     */
    private boolean isComplete( String theText ) {
        // Whitespace-only text counts as complete here.
        return ((theText != null) && (theText.length() > 0));
    }

    /**
     * Generates valid model names from the source model name.
     */
    private void modifyOutputModelNames() {
        if (isComplete( getSourceModelName() )) {
            // The directory and the extension of the source file name are dropped. For example,
            // "/in/Orders.dat" becomes "Orders". A null result from createValidName keeps that
            // name unchanged.
            String newName = FileUtils.getFilenameWithoutExtension( new File( getSourceModelName() ).getName() );
            String tmp = nameValidator.createValidName( newName );
            String validName = (tmp == null) ? newName : tmp;

            // This overwrites any target names set earlier by hand. Each name is the base name,
            // then a type suffix from the resource bundle, then the type's extension.
            setTargetLogicalModelName( createModelName( validName,
                                                        LOGICAL_MODEL ) );
            setTargetPhysicalModelName( createModelName( validName,
                                                         PHYSICAL_MODEL ) );
            setTargetRelationshipsModelName( createModelName( validName,
                                                              RELATIONSHIPS_MODEL ) );
            setTargetDatatypeModelName( createModelName( validName,
                                                         DATATYPE_MODEL ) );
        } else {
            setTargetLogicalModelName( null );
            setTargetPhysicalModelName( null );
            setTargetRelationshipsModelName( null );
            setTargetDatatypeModelName( null );
        }
    }

    /**
     * Flag this object as being dirty.
     * 
     * @param theDirtyFlag
     *            <code>true</code> if dirty; <code>false</code> otherwise.
     */
    protected void setDirty( boolean theDirtyFlag ) {
        this.dirty = theDirtyFlag;
    }

    /**
     * Flag this object as being in an erroneous state.
     * 
     * @param theMessage
     *            message explaining the error condition
     */
    protected void setErrorState( String theMessage ) {
        // Clearing dirty marks these results as current. isValid() then returns just the valid
        // flag.
        this.valid = false;
        this.warnings = false;
        setDirty( false );
        setMessage( theMessage );
    }

    /**
     * Sets the message describing the last validity check.
     * 
     * @param theMessage
     *            the message
     */
    protected void setMessage( String theMessage ) {
        this.msg = theMessage;
    }

    /**
     * Flag this object as being in valid state.
     * 
     * @param theMessage
     *            message for the validity check
     */
    protected void setValidState( String theMessage ) {
        // A successful validation also clears any earlier warning.
        this.valid = true;
        this.warnings = false;
        setDirty( false );
        setMessage( theMessage );
    }

    /**
     * Flag this object as being in warning state.
     * 
     * @param theMessage
     *            message for the validity check
     */
    protected void setWarningState( String theMessage ) {
        this.warnings = true;
        this.valid = true;
        setDirty( false );
        setMessage( theMessage );
    }

    /**
     * Returns the MultiStatus that is returned from execution of the import
     */
    protected MultiStatus getStatus() {
        // Created lazily, so log() can add children before or during an import. executeImport
        // treats a null status as "nothing logged".
        if (this.status == null) {
            String msg = BridgesPlugin.Util.getString( "BridgeImporter.result_1", getDescription() ); //$NON-NLS-1$
            this.status = new MultiStatus( BridgesPlugin.PLUGIN_ID,
                                           -1,
                                           new IStatus[0],
                                           msg,
                                           null );
        }
        return this.status;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // OVERRIDDEN METHODS                                                                                     //
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Arrays are printed by content, with null spelled out.
        String tmp = (this.fileExtensions == null) ? "null" : Arrays.asList( fileExtensions ).toString(); //$NON-NLS-1$

        return "bridge=" + bridge + '\n' + //$NON-NLS-1$
               "dirty=" + dirty + '\n' + //$NON-NLS-1$
               "fileExtensions=" + tmp + '\n' + //$NON-NLS-1$
               "msg=" + msg + '\n' + //$NON-NLS-1$
               "sourceModelName=" + sourceModelName + '\n' + //$NON-NLS-1$
               "targetLocation=" + targetLocation + '\n' + //$NON-NLS-1$
               "targetFullPath=" + targetFullPath + '\n' + //$NON-NLS-1$
               "targetLogicalModelName=" + targetLogicalModelName + '\n' + //$NON-NLS-1$
               "targetPhysicalModelName=" + targetPhysicalModelName + '\n' + //$NON-NLS-1$
               "targetRelationshipsModelName=" + targetRelationshipsModelName + '\n' + //$NON-NLS-1$
               "targetDatatypeModelName=" + targetDatatypeModelName + '\n' + //$NON-NLS-1$
               "valid=" + valid + '\n' + //$NON-NLS-1$
               "warnings=" + warnings + '\n'; //$NON-NLS-1$
    }

    /**
     * @return the map of import library names to the licensed feature capability they require
     */
    private Map initializeLicenseMap() {
        // map the libraryName to the featureCapability
        Map map = new HashMap();
        // Several import libraries map to the same capability string. A library name missing from
        // this map has no feature.
        map.put( "CaErwin3Erx", "Importer/ERwin" ); //$NON-NLS-1$ //$NON-NLS-2$
        map.put( "CaErwin4Xml", "Importer/ERwin" ); //$NON-NLS-1$ //$NON-NLS-2$
        map.put( "CaErwin7Xml", "Importer/ERwin" ); //$NON-NLS-1$ //$NON-NLS-2$
        map.put( "PopkinSa", "Importer/Popkin" ); //$NON-NLS-1$ //$NON-NLS-2$
        map.put( "EmbarcaderoErStudio", "Importer/ERwin" ); //$NON-NLS-1$ //$NON-NLS-2$
        return map;
    }

}
