package MITI.bridges.maven;

import MITI.util.file.FileUtil;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

/**
 * Writes a Maven repository folder for tests: poms and their jars.
 */
public final class TestRepo
{
	public final File dir;

	public TestRepo(File aDir)
	{
		dir = aDir;
	}

	/** Writes the pom of g:a:v with the given inner XML, and its jar unless it is a pom. */
	public TestRepo add(String aCoords, String aBody)
	{
		String[] c = aCoords.split(":");
		File xDir = new File(dir, c[0].replace('.', '/') + "/" + c[1] + "/" + c[2]);
		String xName = c[1] + "-" + c[2];
		FileUtil.writeContent(new File(xDir, xName + ".pom"), "<project xmlns=\"http://maven.apache.org/POM/4.0.0\"><modelVersion>4.0.0</modelVersion>"
			+ "<groupId>" + c[0] + "</groupId><artifactId>" + c[1] + "</artifactId><version>" + c[2] + "</version>" + aBody + "</project>", FileUtil.UTF8);
		if (!aBody.contains("<packaging>pom</packaging>"))
			FileUtil.writeContent(new File(xDir, xName + ".jar"), xName, FileUtil.UTF8);
		return this;
	}

	/** A dependency element on g:a[:v[:scope]] with extra inner XML. */
	public static String dep(String aCoords, String anExtra)
	{
		String[] c = aCoords.split(":");
		return "<dependency><groupId>" + c[0] + "</groupId><artifactId>" + c[1] + "</artifactId>" + (c.length > 2 && !c[2].isEmpty() ? "<version>" + c[2] + "</version>" : "")
			+ (c.length > 3 ? "<scope>" + c[3] + "</scope>" : "") + anExtra + "</dependency>";
	}

	public static String deps(String... someDeps)
	{
		return "<dependencies>" + String.join("", someDeps) + "</dependencies>";
	}

	/**
	 * Starts a loopback HTTP server (also usable as a proxy) serving this folder under /maven2/,
	 * recording each request's URI.
	 */
	public HttpServer serve(List<String> someRequests) throws IOException
	{
		HttpServer result = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		result.createContext("/", exchange -> {
			someRequests.add(exchange.getRequestURI().toString());
			File file = new File(dir, exchange.getRequestURI().getPath().substring("/maven2/".length()));
			byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
			exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		result.start();
		return result;
	}
}
