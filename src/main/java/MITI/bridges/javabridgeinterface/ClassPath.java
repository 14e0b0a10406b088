/*
 * Collects the jar files, directories and native library folders a bridge needs and joins them
 * into classpath and library path strings. Callers add local files, paths relative to a directory,
 * whole directories or Maven artifacts, and each jar or directory passes through addFile. addFile
 * records entries in an insertion-ordered map and clears the complete flag when a required entry
 * is missing. Maven artifacts are resolved through one MavenLibrary per repository, which is
 * created on first use with a proxy taken from the Miscellaneous option or the setup's Java
 * options.
 */
package MITI.bridges.javabridgeinterface;

import MITI.bridges.maven.ArtifactId;
import MITI.bridges.maven.MavenLibrary;
import MITI.bridges.maven.MavenRepository;
import MITI.bridges.mimb.MIRSetup;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.Exec;
import MITI.util.MiscParams;
import MITI.util.StringUtil;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.io.IOException;
import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Interface to provide MIMB with a bridge's classpath
 *
 */
public class ClassPath {
	private MIRSetup setup;
	private MIRLogger log;
	private MimbOptions options;
	/**
	 * Starts true and only turns false: a missing required file or directory, or a scanned
	 * directory with no .zip or .jar names, clears it.
	 */
	private boolean complete;
	/**
	 * Set only while a MavenLibrary is being created, so it applies from the first addArtifacts
	 * call onward; when true, addArtifacts calls load instead of download.
	 */
	private boolean skipDownload;

	private HashMap<MavenRepository, MavenLibrary> repos;
	/**
	 * Jars are keyed by file name and directories by absolute path; insertion order is kept, so
	 * build joins entries in the order they were first added.
	 */
	private LinkedHashMap<String, File> classpath;
	private LinkedHashMap<String, File> libpath;

	public ClassPath(BridgeEnvironment env, MIRLogger log, MimbOptions options) {
		this(env.getSetup(), log, options);
	}

	public ClassPath(MIRSetup setup, MIRLogger log) {
		this(setup, log, null);
	}

	private ClassPath(MIRSetup setup, MIRLogger log, MimbOptions options) {
		this.setup = setup;
		this.log = log;
		this.options = options;

		complete = true;

		// setup member variables
		repos = new HashMap<MavenRepository, MavenLibrary>(); // map of maven repositories already created
		classpath = new LinkedHashMap<String, File>();  // list of resolved classpath locations
		libpath = new LinkedHashMap<String, File>();  // list of resolved c libraries

	}

	/**
	 * Caches one MavenLibrary per repository, so the proxy and skip-download settings are read
	 * only the first time a repository is used.
	 */
	private MavenLibrary getMavenLibrary(MavenRepository repo) {
		MavenLibrary mavenLibrary = repos.get(repo);
		if (mavenLibrary == null) {

			Proxy proxy = null;

			// check command-line options first, then fall back on the setup's Java options
			if (options != null) {
				MimbOption miscParams = options.getOption("Miscellaneous");
				if (miscParams != null) {
					MiscParams misc = MiscParams.parse(miscParams.getValue());

					// check for proxy to use for downloads
					proxy = getProxySettings(misc.getValue("-java.parameters"));

					skipDownload = misc.contains("-skip.download") || misc.contains("-cache.reuse");
				}
			}

			// command-line options don't specify a proxy, use the setup's Java options
			if (proxy == null)
				proxy = getProxySettings(setup.getJavaOptions());

			mavenLibrary = MavenLibrary.get(repo, setup, proxy);
			repos.put(repo, mavenLibrary);
		}

		return mavenLibrary;
	}

	/**
	 * Returns an HTTP proxy built from the -Dhttp.proxyHost and -Dhttp.proxyPort entries of the
	 * map Exec.getEnvVars builds from the options, or null when there is no host. If both
	 * -Dhttp.proxyUser and -Dhttp.proxyPassword are present, it also installs a JVM-wide default
	 * Authenticator. That Authenticator answers only proxy requests whose requesting host matches
	 * the proxy host, ignoring case.
	 */
	private Proxy getProxySettings(String javaOptions) {
		if (javaOptions != null && !javaOptions.isEmpty()) {
			Map<String, String> vars = Exec.getEnvVars(javaOptions);

			String host = vars.get("-Dhttp.proxyHost");
			if (host != null && !host.isEmpty()) {
				int port = 80;
				try {
					// A missing or non-numeric port keeps the default, e.g. a host given without
					// -Dhttp.proxyPort yields host:80.
					port = Integer.parseInt(vars.get("-Dhttp.proxyPort"));
				} catch (NumberFormatException e) {
				}

				// set proxy authentication
				String user = vars.get("-Dhttp.proxyUser");
				String pass = vars.get("-Dhttp.proxyPassword");
				if (user != null && pass != null) {
					final String username = user, password = pass;
					Authenticator.setDefault(new Authenticator() {
						@Override
						protected PasswordAuthentication getPasswordAuthentication() {
							// validate proxy request
							if (RequestorType.PROXY == getRequestorType() && host.equalsIgnoreCase(getRequestingHost()))
								return new PasswordAuthentication(username, password.toCharArray());

							return null;
						}
					});
				}

				return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
			}
		}

		return null;
	}

	/**
	 * Add local path to jar if exists. Ensures not added more than once
	 *
	 * @param file jar to add to path
	 */
	protected void addFile(boolean optional, File file) {
		if (file.isFile()) {
			try {
				// Canonicalizing first makes different spellings of one jar resolve to the same
				// file, and on IOException the given path is kept. Because jars are keyed by name
				// only, adding /a/x.jar then /b/x.jar keeps /a/x.jar and logs the second as a
				// duplicate.
				file = file.getCanonicalFile();
			} catch (IOException e) {
			}

			// make sure a (maven) file is not added more than once
			if (classpath.putIfAbsent(file.getName(), file) != null)
				BLIB.DBG_DUPLICATE_JAR.log(log, file.getPath());
		}

		// add directories without any error checking, we'll let user continue
		else if (file.isDirectory()) {
			classpath.put(file.getAbsolutePath(), file);
		} else if (!optional) {
			BLIB.WRN_FILE_NOT_FOUND.log(log, file.getPath());
			complete = false;
		} else
			BLIB.DBG_OPTIONAL_JAR_NOT_FOUND.log(log, file.getPath());
	}

	public void addFiles(File... files) {
		addFiles(false, files);
	}

	public void addOptionalFiles(File... files) {
		addFiles(true, files);
	}

	private void addFiles(boolean optional, File... files) {
		for (File file : files)
			addFile(optional, file);
	}

	public void addRelativePaths(File dir, String... paths) {
		addRelativePaths(false, dir, paths);
	}

	public void addOptionalRelativePaths(File dir, String... paths) {
		addRelativePaths(true, dir, paths);
	}

	/**
	 * When dir is not a directory, none of the paths are tried and a single warning or debug
	 * message is logged for dir itself.
	 */
	private void addRelativePaths(boolean optional, File dir, String... paths) {
		if (dir.isDirectory()) {
			for (String path : paths)
				addFile(optional, new File(dir, path));
		} else if (!optional) {
			BLIB.WRN_FILE_NOT_FOUND.log(log, dir.getPath());
			complete = false;
		} else
			BLIB.DBG_OPTIONAL_JAR_NOT_FOUND.log(log, dir.getPath());
	}
	
	public void addArtifacts(ArtifactId... artifacts) {
		addArtifacts(false, true, MavenRepository.DEFAULT, artifacts);
	}
	
	public void addArtifacts(MavenRepository repo, ArtifactId... artifacts) {
		addArtifacts(false, true, repo, artifacts);
	}

	public void addOptionalArtifacts(ArtifactId... artifacts) {
		addArtifacts(true, true, MavenRepository.DEFAULT, artifacts);
	}

	public void addOptionalArtifacts(MavenRepository repo, ArtifactId... artifacts) {
		addArtifacts(true, true, repo, artifacts);
	}
	
	public void addSingleArtifact(ArtifactId artifact) {
		addArtifacts(false, false, MavenRepository.DEFAULT, artifact);
	}

	protected void addArtifacts(boolean optional, boolean dependencies, MavenRepository repo, ArtifactId... artifacts) {
		
		MavenLibrary mavenLibrary = getMavenLibrary(repo);

		Map<ArtifactId, File> files = null;
		
		// skipDownload is read only after getMavenLibrary, which sets it on the first use of this
		// repository.
		if(skipDownload)
			files = mavenLibrary.load(dependencies, artifacts);
		else
			files = mavenLibrary.download(dependencies, artifacts);
		
		for (Map.Entry<ArtifactId, File> entry : files.entrySet()) {
			if (entry.getKey().getPackaging() == ArtifactId.Type.JAR) {
				addFile(optional, entry.getValue());
			} else if (entry.getKey().getPackaging() == ArtifactId.Type.DLL) {
				File dll = entry.getValue();
				try {
					dll = dll.getCanonicalFile();
				} catch (IOException e) {
				}
				
				// A DLL contributes its containing folder to the library path, keyed by that
				// folder's name, so a later folder with the same name is ignored.
				if (dll.isFile())
					dll = dll.getParentFile();
				libpath.putIfAbsent(dll.getName(), dll);
			}
		}
	}

	/**
	 * Add local directory jars to classpath<br>
	 * <i>Note: jars not verified to have plugin or driver, if any not wanted/needed,
	 * remove them before calling import</i>
	 *
	 * @param dir the folder to scan for jars
	 */
	public void addDirectory(File dir) {
		int count = 0;
		if (dir.isDirectory()) {
			BLIB.STS_LOADING_JARS.log(log, dir.getPath());
			// count includes every .zip or .jar name seen, matched case-insensitively, whether or
			// not addFile accepts it; a directory with none of these, or a path that is not a
			// directory, marks the class path incomplete.
			for (File file : dir.listFiles()) {
				String filename = file.getName().toLowerCase();
				if (filename.endsWith(".zip") || filename.endsWith(".jar")) {
					addFile(true, file);
					count++;
				}
			}
		}

		complete &= (count > 0);
	}

	protected void appendClassPath(ClassPath other) {
		// Unlike addFile, putAll lets entries from other replace existing ones that have the same
		// key.
		classpath.putAll(other.classpath);
	}

	public boolean isComplete() {
		return complete;
	}

	public String build() {
		return StringUtil.join(classpath.values(), File.pathSeparator);
	}

	public String getLibraryPath() {
		return StringUtil.join(libpath.values(), File.pathSeparator);
	}
}
