package com.brabelia.examples;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.apache.felix.scr.impl.Activator;
import org.eclipse.compare.rangedifferencer.RangeDifferencer;
import org.eclipse.core.expressions.Expression;
import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.eclipse.core.runtime.content.IContentType;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.team.core.RepositoryProvider;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.service.component.ComponentContext;
import org.osgi.service.prefs.Preferences;
import org.osgi.util.function.Function;
import org.osgi.util.promise.Promise;

import com.brabelia.bridges.BridgesPlugin;

/**
 * The host's part shared by the examples and the tests: starts the Eclipse platform in this JVM, with the jars of the
 * class path and the product's own classes as bundles, and opens folders as workspace projects.
 */
public final class EclipseHost {

    /** One class of each bundle, in the order the bundles are started; the last is the product's. */
    private static final Class<?>[] ANCHORS = {NullProgressMonitor.class, Function.class, Promise.class,
        ComponentContext.class, Activator.class, Job.class, IExtensionRegistry.class, Preferences.class,
        IEclipsePreferences.class, IContentType.class, IApplication.class, Platform.class, EFS.class, Expression.class,
        ResourcesPlugin.class, RangeDifferencer.class, RepositoryProvider.class, BridgesPlugin.class};

    private static BundleContext context;

    private EclipseHost() {
    }

    /**
     * Starts the platform once per JVM, its workspace in a new temporary folder, and stops it when the JVM exits.
     * 
     * @return the system bundle's context
     */
    public static synchronized BundleContext start() {
        if (context != null) return context;
        try {
            Path areas = Files.createTempDirectory( "brabelia" );
            Map<String, String> props = new HashMap<>();
            props.put( "osgi.parentClassloader", "fwk" );
            props.put( "org.osgi.framework.bootdelegation", "*" );
            props.put( "eclipse.ignoreApp", "true" );
            props.put( "osgi.noShutdown", "true" );
            for (String area : new String[] {"install", "configuration", "instance", "user"}) {
                props.put( "osgi." + area + ".area", areas.resolve( area ).toUri().toString() );
            }
            EclipseStarter.setInitialProperties( props );
            BundleContext started = EclipseStarter.startup( new String[0], null );
            Bundle[] bundles = new Bundle[ANCHORS.length];
            for (int i = 0; i < ANCHORS.length; i++) {
                bundles[i] = started.installBundle( "reference:" + ANCHORS[i].getProtectionDomain().getCodeSource().getLocation() );
            }
            // jobs that core.resources schedules while it opens the workspace would find it closed: they wait for this rule
            ISchedulingRule anyResource = new ISchedulingRule() {

                public boolean contains( ISchedulingRule rule ) {
                    return isConflicting( rule );
                }

                public boolean isConflicting( ISchedulingRule rule ) {
                    return rule == this || rule instanceof IResource;
                }
            };
            Job.getJobManager().beginRule( anyResource, null );
            try {
                for (Bundle bundle : bundles) {
                    bundle.start();
                }
            } finally {
                Job.getJobManager().endRule( anyResource );
            }
            context = started;
        } catch (Exception e) {
            IllegalStateException failure = new IllegalStateException( "The Eclipse platform did not start", e );
            try {
                EclipseStarter.shutdown(); // a running framework would keep the JVM from exiting
            } catch (Exception e2) {
                failure.addSuppressed( e2 );
            }
            throw failure;
        }
        Runtime.getRuntime().addShutdownHook( new Thread( EclipseHost::stop ) );
        return context;
    }

    /**
     * Saves the workspace and stops the platform; does nothing if it does not run.
     */
    public static synchronized void stop() {
        if (context == null) return;
        context = null;
        try {
            try {
                ResourcesPlugin.getWorkspace().save( true, null );
            } finally {
                EclipseStarter.shutdown();
            }
        } catch (Exception e) {
            throw new IllegalStateException( "The Eclipse platform did not stop", e );
        }
    }

    /**
     * Opens a folder as a workspace project named after it, as the "New Project" wizard does for an existing folder: the
     * project is created with the folder as its location (the folder too if absent), opened if closed, and refreshed.
     */
    public static IProject openProject( File folder ) throws CoreException {
        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        IProject project = workspace.getRoot().getProject( folder.getName() );
        if (!project.exists()) {
            IProjectDescription description = workspace.newProjectDescription( project.getName() );
            description.setLocation( IPath.fromFile( folder.getAbsoluteFile() ) );
            project.create( description, null );
        }
        if (!project.isOpen()) project.open( null );
        project.refreshLocal( IResource.DEPTH_INFINITE, null );
        return project;
    }
}
