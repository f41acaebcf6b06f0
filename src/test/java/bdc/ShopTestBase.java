/*
 * Runs the project's real Struts ActionServlet in-process on Spring's mock servlet objects,
 * against a local MariaDB reached through DriverManager. startServlet builds the schema and starts
 * the servlet once per JVM; loadSchema rebuilds the schema and opens a fresh session before every
 * test. post sends requests through that session and keeps the last response for the assert
 * helpers. postAtOnce runs two requests on their own threads and sessions, while a row lock held
 * on a separate connection sets their order. execute and query arrange and check rows, each on a
 * connection of its own.
 */
package bdc;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionServlet;
import org.junit.Before;
import org.junit.BeforeClass;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Drives the project's ActionServlet, set up from src/main/webapp/WEB-INF, against MariaDB;
 * the schema is loaded before the servlet starts and anew before each test.
 */
public abstract class ShopTestBase {

	/**
	 * Static and so shared by every test class in the JVM, so the servlet starts only once however
	 * many subclasses run.
	 */
	static ActionServlet servlet;
	/**
	 * Names no database because the script creates shop itself; allowMultiQueries lets the whole
	 * script run in one execute.
	 */
	static final String ROOT = "jdbc:mariadb://localhost:3306/?user=root&allowMultiQueries=true";
	static final String SHOP = "jdbc:mariadb://localhost:3306/shop?user=root";

	/**
	 * Replaced before each test, so a USER set in one test never reaches another.
	 */
	protected MockHttpSession session;
	/**
	 * Overwritten by every post, so assertForward and assertRedirect check only the latest one.
	 */
	protected MockHttpServletResponse response;

	@BeforeClass
	public static void startServlet() throws Exception {
		// JUnit runs BeforeClass once for each subclass; this check keeps the servlet from being
		// initialised twice.
		if (servlet != null)
			return;
		// Resources resolve from src/main/webapp on disk, relative to the working directory, so
		// the tests run from the project root.
		MockServletContext context = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
		MockServletConfig config = new MockServletConfig(context, "action");
		// ActionServlet reads its module configuration from this init parameter.
		config.addInitParameter("config", "/WEB-INF/struts-config.xml");
		createSchema();
		servlet = new ActionServlet();
		servlet.init(config);
	}

	@Before
	public void loadSchema() throws Exception {
		createSchema();
		// Bound to the servlet's context and without USER until a test calls signIn.
		session = new MockHttpSession(servlet.getServletContext());
	}

	/** Runs src/main/sql/shop.sql, which creates database shop anew; the data source needs it to start. */
	static void createSchema() throws Exception {
		String sql = new String(Files.readAllBytes(Paths.get("src/main/sql/shop.sql")), StandardCharsets.UTF_8);
		try (Connection conn = DriverManager.getConnection(ROOT); Statement stmt = conn.createStatement()) {
			// One execute runs every statement of the script, relying on allowMultiQueries in
			// ROOT.
			stmt.execute(sql);
		}
	}

	/** Signs the session in, as both sign-in actions do. */
	protected void signIn(String user) {
		session.setAttribute("USER", user);
	}

	/** Sends a POST to an action path such as /login.do with name, value, name, value... */
	protected MockHttpServletRequest post(String path, String... params) throws Exception {
		MockHttpServletRequest request = request(session, path, params);
		response = new MockHttpServletResponse();
		// Calls the servlet directly, so forwards and redirects are only recorded on the mock
		// response, never followed.
		servlet.service(request, response);
		return request;
	}

	static MockHttpServletRequest request(MockHttpSession session, String path, String... params) {
		MockHttpServletRequest request = new MockHttpServletRequest(servlet.getServletContext(), "POST", path);
		// Struts picks the action from the servlet path, so it gets the full path, such as
		// /login.do.
		request.setServletPath(path);
		request.setSession(session);
		// Reads the parameters two at a time, so an odd count throws
		// ArrayIndexOutOfBoundsException; a repeated name adds several values.
		for (int i = 0; i < params.length; i += 2)
			request.addParameter(params[i], params[i + 1]);
		return request;
	}

	/**
	 * Two users post to one path at once, each signed in in a session of their own. The first waits on a row
	 * that lock holds in an open transaction; the second is given a second to run meanwhile, then the lock is
	 * released. Returns the two responses.
	 */
	protected MockHttpServletResponse[] postAtOnce(String lock, String path, String[] first, String[] second)
			throws Exception {
		ExecutorService users = Executors.newFixedThreadPool(2);
		try (Connection conn = DriverManager.getConnection(SHOP); Statement stmt = conn.createStatement()) {
			// With autocommit off, the locks taken by the lock statement stay held until the
			// rollback.
			conn.setAutoCommit(false);
			stmt.execute(lock);
			Future<MockHttpServletResponse> a = users.submit(() -> postAs(path, first));
			// Counts other connections running a query on shop. connection_id() here is the
			// polling connection itself, and the lock's connection sits idle, so a non-zero count
			// means the first request is blocked.
			String waits = "select count(*) from information_schema.processlist where db='shop' and command='Query' "
					+ "and id <> connection_id()";
			// Polls at most 100 times at 50 ms, about five seconds, then goes on regardless.
			for (int i = 0; i < 100 && "0".equals(query(waits)); i++)
				Thread.sleep(50);
			Future<MockHttpServletResponse> b = users.submit(() -> postAs(path, second));
			try {
				// Gives the second request up to one second. A timeout is ignored, so a second
				// request that also blocks is still awaited below.
				b.get(1, TimeUnit.SECONDS);
			} catch (TimeoutException waitingForTheFirst) {
			}
			// The rollback undoes the lock statement and releases the first request.
			conn.rollback();
			// Both gets wait without limit and rethrow any failure from postAs wrapped in
			// ExecutionException.
			return new MockHttpServletResponse[] { a.get(), b.get() };
		} finally {
			// Runs even when the connection or a get fails, letting the pool's threads end once
			// their tasks finish.
			users.shutdown();
		}
	}

	static MockHttpServletResponse postAs(String path, String[] params) throws Exception {
		// Each user gets a new session signed in as admin, separate from the test's session field.
		MockHttpSession session = new MockHttpSession(servlet.getServletContext());
		session.setAttribute("USER", "admin");
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(request(session, path, params), response);
		return response;
	}

	protected void assertForward(String url) {
		assertEquals(url, response.getForwardedUrl());
	}

	protected void assertRedirect(String url) {
		assertEquals(url, response.getRedirectedUrl());
	}

	/** Asserts that the request holds an error with this message key under this property. */
	protected void assertError(MockHttpServletRequest request, String property, String key) {
		// Struts saves the request's errors under Action.ERROR_KEY.
		ActionErrors errors = (ActionErrors) request.getAttribute(Action.ERROR_KEY);
		assertNotNull("no errors saved", errors);
		StringBuilder keys = new StringBuilder();
		// get(property) iterates only that property's errors; each key is appended followed by a
		// space.
		for (Iterator it = errors.get(property); it.hasNext();)
			keys.append(((ActionError) it.next()).getKey()).append(' ');
		// Matching the key plus a space stops a shorter key from passing as a prefix, so
		// errors.login would not match errors.login.required.
		assertTrue(property + " has " + keys, keys.toString().contains(key + " "));
	}

	/** Runs a statement on database shop, to arrange a test. */
	protected void execute(String sql) throws Exception {
		// A new autocommitting connection per call, so the servlet sees the change at once.
		try (Connection conn = DriverManager.getConnection(SHOP); Statement stmt = conn.createStatement()) {
			stmt.execute(sql);
		}
	}

	/** The first column of the first row of a query on database shop, or null. */
	protected String query(String sql) throws Exception {
		try (Connection conn = DriverManager.getConnection(SHOP); Statement stmt = conn.createStatement();
				ResultSet rs = stmt.executeQuery(sql)) {
			// getString yields a numeric column's text, so a quantity compares as "3".
			return rs.next() ? rs.getString(1) : null;
		}
	}
}
