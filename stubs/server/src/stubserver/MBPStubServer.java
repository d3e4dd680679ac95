// Stand-in for the app's web service, which can't be had: a small replacement, in memory, on
// 127.0.0.1 port 80 and, over TLS, port 443 (its key from the keystore that the build makes, see
// the pom), for the tests and the start. It answers the paths under /index.php/ that the app
// calls (over TLS only), serves pictures under /app/webroot/media/ and the Info screen's pages
// under /pages/; seed templates, stock images, their placeholder pictures, the pages and the
// accounts it holds from before (users.json) are the files in stubs/server/data.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Loads the seed templates, stock images and users from the data directory on the first startOnce
 * call, then hands each request on either port to handle, which returns media and pages itself and
 * passes API paths to route. route picks a handler by the path segments and their count, and that
 * handler reads or changes the in-memory maps of users, posts, purchases and uploaded media. Users
 * and posts take ids from one shared counter. Handlers report failure by throwing:
 * NoSuchElementException gives 404, IllegalArgumentException or ClassCastException gives 400, and
 * any other runtime exception gives 500.
 */
public class MBPStubServer {

	private static final String API = "/index.php/", MEDIA = "/app/webroot/media/", PAGES = "/pages/";
	private static final Set<String> PAGE_NAMES = Set.of("faq", "about");
	private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final Set<String> FLAGS = Set.of("sponsored", "jazzitup");
	private static final Set<String> EDITABLE = Set.of("title", "subtitle", "text", "website", "email");

	/** One kind of post: its path, its JSON keys, the post fields the app reads, and what its duration indexes mean. */
	private static final class Kind {
		final String myCode, myPath, myPostKey, myTemplateKey, myTemplateIdKey, myContentKey, myAllKey;
		final String[] myDurations;
		final List<String> myFields;

		Kind(String aCode, String aPath, String aPostKey, String aTemplateKey, String aContentKey, String aAllKey,
				String[] aDurations, String... aFields) {
			myCode = aCode;
			myPath = aPath;
			myPostKey = aPostKey;
			myTemplateKey = aTemplateKey;
			myTemplateIdKey = aFields[1];
			myContentKey = aContentKey;
			myAllKey = aAllKey;
			myDurations = aDurations;
			myFields = List.of(aFields);
		}
	}

	// Shop and telegraph-pole screens send the index of the chosen duration, the community board
	// screen the label it shows.
	private static final Kind SHOP = new Kind("0", "ShopPosts", "ShopPost", "TemplateShopList", "ShopPosts", "shop_list",
			new String[] { "1 week", "3 weeks", "1 month" }, "id", "template_shop_list_id", "user_id", "title", "subtitle",
			"text", "image", "website", "date_created", "date_duration", "active", "sponsored", "type", "latitude",
			"longitude", "distance");
	private static final Kind BOARD = new Kind("1", "CommunityBoard", "CommunityBoardPost", "TemplateCommunityBoard",
			"CommunityBoardPosts", "community_board", new String[0], "id", "template_community_board_id", "user_id", "title",
			"text", "date_created", "active", "latitude", "longitude", "distance", "date_duration");
	private static final Kind POLE = new Kind("2", "TelegraphPole", "TelegraphPolePost", "TemplateTelegraphPole",
			"TelegraphPolePosts", "telegraph_pole", new String[] { "1 week", "2 weeks", "1 month" }, "id",
			"template_telegraph_pole_id", "user_id", "title", "subtitle", "text", "image", "email", "website", "date_created",
			"date_duration", "active", "sponsored", "jazzitup", "latitude", "longitude", "distance");
	private static final List<Kind> KINDS = List.of(SHOP, BOARD, POLE);

	private static final class Post {
		final Kind myKind;
		final String myFacebookId;
		final double myLatitude, myLongitude;
		final LocalDateTime myExpiry;
		final Map<String, Object> myFields = new LinkedHashMap<String, Object>();

		Post(Kind aKind, String aFacebookId, double aLatitude, double aLongitude, LocalDateTime aExpiry) {
			myKind = aKind;
			myFacebookId = aFacebookId;
			myLatitude = aLatitude;
			myLongitude = aLongitude;
			myExpiry = aExpiry;
		}
	}

	/** A request's fields, and the uploaded image if one came. */
	private static final class Form extends HashMap<String, String> {
		byte[] myImage;
		String myImageName;
	}

	private static boolean isStarted;
	private static Path myDataDir;
	private static final Map<Kind, List<Map<String, Object>>> myTemplates = new HashMap<Kind, List<Map<String, Object>>>();
	private static List<?> myImages;
	private static final Map<String, Map<String, String>> myUsers = new HashMap<String, Map<String, String>>();
	private static final Map<String, Post> myPosts = new LinkedHashMap<String, Post>();
	private static final Set<String> myPurchases = new HashSet<String>();
	private static final Map<String, byte[]> myMedia = new HashMap<String, byte[]>();
	private static int myLastId;

	public static void main(String[] args) {
		startOnce();
		System.out.println("Web service stand-in on 127.0.0.1:80 and, over TLS, :443");
	}

	/** Starts the server unless this JVM has started it; a port already bound counts as running. */
	@SuppressWarnings("unchecked")
	public static synchronized void startOnce() {
		if (isStarted) {
			return;
		}
		try {
			myDataDir = Paths.get(System.getProperty("stubserver.data", "stubs/server/data"));
			Map<String, Object> aAll = (Map<String, Object>) MBPJson.parse(Files.readString(myDataDir.resolve("templates.json")));
			for (Kind aKind : KINDS) {
				myTemplates.put(aKind, (List<Map<String, Object>>) aAll.get(aKind.myAllKey));
			}
			myImages = (List<?>) MBPJson.parse(Files.readString(myDataDir.resolve("images.json")));
			for (Map<String, String> aUser : (List<Map<String, String>>) MBPJson.parse(Files.readString(myDataDir.resolve("users.json")))) {
				aUser.put("id", String.valueOf(++myLastId));
				myUsers.put(aUser.get("facebook_id"), aUser);
			}
			HttpServer aServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
			// No executor: one thread answers every request, so the stores need no locks.
			aServer.createContext("/", MBPStubServer::handle);
			aServer.start();
			HttpsServer aTlsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
			aTlsServer.setHttpsConfigurator(new HttpsConfigurator(tls()));
			aTlsServer.createContext("/", MBPStubServer::handle);
			aTlsServer.start();
		} catch (BindException e) {
			// An earlier start holds the port.
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		isStarted = true;
	}

	/** TLS with the key in stubserver.keystore (PKCS12, password stubserver.keystore.password). */
	private static SSLContext tls() throws IOException {
		char[] aPassword = System.getProperty("stubserver.keystore.password", "stubserver").toCharArray();
		try {
			KeyStore aStore = KeyStore.getInstance("PKCS12");
			aStore.load(Files.newInputStream(Paths.get(System.getProperty("stubserver.keystore", "target/stubserver.p12"))), aPassword);
			KeyManagerFactory aKeys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			aKeys.init(aStore, aPassword);
			SSLContext aContext = SSLContext.getInstance("TLS");
			aContext.init(aKeys.getKeyManagers(), null, null);
			return aContext;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	private static void handle(HttpExchange aExchange) throws IOException {
		int aStatus = 200;
		String aType = "application/json; charset=UTF-8";
		byte[] aBody;
		try {
			String aPath = aExchange.getRequestURI().getPath();
			if (aPath.startsWith(MEDIA)) {
				aBody = media(aPath.substring(MEDIA.length()));
				aType = aPath.endsWith(".png") ? "image/png" : "image/jpeg";
			} else if (aPath.startsWith(PAGES) && PAGE_NAMES.contains(aPath.substring(PAGES.length()))) {
				aBody = Files.readAllBytes(myDataDir.resolve(aPath.substring(PAGES.length()) + ".html"));
				aType = "text/html; charset=UTF-8";
			} else if (aPath.startsWith(API) && !(aExchange instanceof HttpsExchange)) {
				// The API, which carries accounts and places, answers over TLS only.
				aStatus = 403;
				aBody = "https only".getBytes(StandardCharsets.UTF_8);
			} else if (aPath.startsWith(API)) {
				aBody = MBPJson.write(route(aExchange, aPath.substring(API.length()).split("/", -1)))
						.getBytes(StandardCharsets.UTF_8);
			} else {
				throw new NoSuchElementException();
			}
		} catch (NoSuchElementException e) {
			aStatus = 404;
			aBody = "not found".getBytes(StandardCharsets.UTF_8);
		} catch (IllegalArgumentException | ClassCastException e) {
			aStatus = 400;
			aBody = ("bad request: " + e.getMessage()).getBytes(StandardCharsets.UTF_8);
		} catch (RuntimeException e) {
			e.printStackTrace();
			aStatus = 500;
			aBody = e.toString().getBytes(StandardCharsets.UTF_8);
		}
		if (aStatus != 200) {
			aType = "text/plain; charset=UTF-8";
		}
		aExchange.getResponseHeaders().set("Content-Type", aType);
		aExchange.sendResponseHeaders(aStatus, aBody.length);
		aExchange.getResponseBody().write(aBody);
		aExchange.close();
	}

	private static Object route(HttpExchange aExchange, String[] aParts) throws IOException {
		String aCall = aParts[0] + "/" + (aParts.length > 1 ? aParts[1] : "");
		for (Kind aKind : KINDS) {
			if (aCall.equals(aKind.myPath + "/save") && aParts.length == 2) {
				return save(aKind, form(aExchange));
			} else if (aCall.equals(aKind.myPath + "/get_list") && aParts.length == 5) {
				return nearby(aKind, number(aParts[2]), number(aParts[3]), number(aParts[4]));
			} else if (aCall.equals(aKind.myPath + "/edit") && aParts.length == 3) {
				return edit(aKind, aParts[2], form(aExchange));
			}
		}
		int aLength = aParts.length;
		switch (aCall) {
		case "users/authorization":
			if (aLength == 2) {
				return authorize(form(aExchange));
			}
			break;
		case "users/get_list":
			if (aLength == 3) {
				List<Object> aList = new ArrayList<Object>();
				for (Post aPost : myPosts.values()) {
					if (aPost.myFacebookId.equals(aParts[2])) {
						aList.add(pair(aPost));
					}
				}
				return aList;
			}
			break;
		case "users/delete_post":
			if (aLength == 5) {
				Post aPost = myPosts.get(aParts[4]);
				boolean isOwn = aPost != null && aPost.myKind.myCode.equals(aParts[3]) && aPost.myFacebookId.equals(aParts[2]);
				if (isOwn) {
					myPosts.remove(aParts[4]);
				}
				return Map.of("result", isOwn);
			}
			break;
		case "users/register_buy_template":
			if (aLength == 3) {
				return buy(aParts[2], form(aExchange));
			}
			break;
		case "templates/get_shoplist":
			if (aLength == 4) {
				return templates(SHOP, aParts[3], aParts[2]);
			}
			break;
		case "templates/get_communityboard":
		case "templates/get_telegraphpole":
			if (aLength == 3) {
				return templates(aCall.endsWith("board") ? BOARD : POLE, aParts[2], null);
			}
			break;
		case "templates/get_all":
			if (aLength == 3) {
				Map<String, Object> aAll = new LinkedHashMap<String, Object>();
				for (Kind aKind : KINDS) {
					aAll.put(aKind.myAllKey, templates(aKind, aParts[2], null));
				}
				return aAll;
			}
			break;
		case "images/get_list":
			if (aLength == 2 || aLength == 3 && aParts[2].isEmpty()) {
				List<Object> aList = new ArrayList<Object>();
				for (Object aImage : myImages) {
					aList.add(Map.of("Images", aImage));
				}
				return aList;
			}
			break;
		case "content/get_list":
			if (aLength == 2) {
				return content(form(aExchange));
			}
			break;
		default:
			break;
		}
		throw new NoSuchElementException();
	}

	/**
	 * users/authorization: finds a known user ("0", or "3" when the service holds it as inactive), or
	 * creates the user for a new facebook_id ("1"); a new user without a facebook_id or email fails ("2").
	 */
	private static Object authorize(Form aForm) {
		String aFacebookId = aForm.getOrDefault("facebook_id", "");
		if (myUsers.containsKey(aFacebookId)) {
			return Map.of("result", "0".equals(myUsers.get(aFacebookId).get("active")) ? "3" : "0");
		} else if (aFacebookId.isEmpty() || aForm.getOrDefault("email", "").isEmpty()) {
			return Map.of("result", "2");
		}
		Map<String, String> aUser = new HashMap<String, String>(aForm);
		aUser.put("id", String.valueOf(++myLastId));
		aUser.put("active", "1");
		myUsers.put(aFacebookId, aUser);
		return Map.of("result", "1");
	}

	/** .../save: stores the post for its user with a new id, its creation date and the uploaded image. */
	private static Object save(Kind aKind, Form aForm) {
		String aFacebookId = required(aForm, "facebook_id");
		Map<String, String> aUser = myUsers.get(aFacebookId);
		if (aUser == null || template(aKind, aForm.get(aKind.myTemplateIdKey)) == null) {
			throw new IllegalArgumentException("unknown user or template");
		}
		LocalDateTime aNow = LocalDateTime.now().withNano(0);
		String aDuration = aForm.getOrDefault("date_duration", "");
		Post aPost = new Post(aKind, aFacebookId, number(aForm.get("latitude")), number(aForm.get("longitude")),
				aNow.plus(duration(aKind, aDuration)));
		for (String aField : aKind.myFields) {
			String aValue = aForm.getOrDefault(aField, "");
			aPost.myFields.put(aField, FLAGS.contains(aField) ? (Object) (aValue.equals("1") || aValue.equalsIgnoreCase("true")) : aValue);
		}
		String aId = String.valueOf(++myLastId);
		aPost.myFields.put("id", aId);
		aPost.myFields.put("user_id", aUser.get("id"));
		aPost.myFields.put("date_created", DATE_FORMAT.format(aNow));
		aPost.myFields.put("active", "1");
		if (aKind.myFields.contains("image")) {
			String aMediaName = "";
			if (aForm.myImage != null) {
				Matcher aMatcher = Pattern.compile("\\.[A-Za-z0-9]{1,5}$").matcher(String.valueOf(aForm.myImageName));
				aMediaName = "upload" + aId + (aMatcher.find() ? aMatcher.group().toLowerCase() : ".jpg");
				myMedia.put(aMediaName, aForm.myImage);
			}
			aPost.myFields.put("image", aMediaName);
		}
		myPosts.put(aId, aPost);
		return Map.of("result", 0);
	}

	/** Reads a duration as the app sends it: an index into the kind's choices, or a label such as "2 weeks". */
	private static Period duration(Kind aKind, String aDuration) {
		String aLabel = aDuration.trim();
		if (aLabel.matches("\\d+")) {
			int aIndex = Integer.parseInt(aLabel);
			if (aIndex >= aKind.myDurations.length) {
				throw new IllegalArgumentException("unknown duration " + aDuration);
			}
			aLabel = aKind.myDurations[aIndex];
		}
		Matcher aMatcher = Pattern.compile("(?i)(\\d+)\\s*(day|week|month|year)").matcher(aLabel);
		if (!aMatcher.find()) {
			throw new IllegalArgumentException("unknown duration " + aDuration);
		}
		int aCount = Integer.parseInt(aMatcher.group(1));
		switch (aMatcher.group(2).toLowerCase()) {
		case "day":
			return Period.ofDays(aCount);
		case "week":
			return Period.ofWeeks(aCount);
		case "month":
			return Period.ofMonths(aCount);
		default:
			return Period.ofYears(aCount);
		}
	}

	/** .../get_list/{lat}/{long}/{viewArea}: the running posts within viewArea metres, by great-circle distance. */
	private static Object nearby(Kind aKind, double aLatitude, double aLongitude, double aViewArea) {
		LocalDateTime aNow = LocalDateTime.now();
		List<Object> aList = new ArrayList<Object>();
		for (Post aPost : myPosts.values()) {
			if (aPost.myKind == aKind && aNow.isBefore(aPost.myExpiry)
					&& metres(aLatitude, aLongitude, aPost.myLatitude, aPost.myLongitude) <= aViewArea) {
				aList.add(pair(aPost));
			}
		}
		return aList;
	}

	private static double metres(double aLat1, double aLng1, double aLat2, double aLng2) {
		double aSinLat = Math.sin(Math.toRadians(aLat2 - aLat1) / 2);
		double aSinLng = Math.sin(Math.toRadians(aLng2 - aLng1) / 2);
		double aHav = aSinLat * aSinLat + Math.cos(Math.toRadians(aLat1)) * Math.cos(Math.toRadians(aLat2)) * aSinLng * aSinLng;
		return 2 * 6371000 * Math.asin(Math.sqrt(Math.min(1, aHav)));
	}

	/** .../edit/{postId}: updates the sent fields of the user's own post. */
	private static Object edit(Kind aKind, String aId, Form aForm) {
		Post aPost = myPosts.get(aId);
		if (aPost == null || aPost.myKind != aKind || !aPost.myFacebookId.equals(aForm.get("facebook_id"))) {
			return Map.of("result", "-1");
		}
		for (Map.Entry<String, String> aEntry : aForm.entrySet()) {
			if (EDITABLE.contains(aEntry.getKey()) && aKind.myFields.contains(aEntry.getKey())) {
				aPost.myFields.put(aEntry.getKey(), aEntry.getValue());
			}
		}
		return Map.of("result", "0");
	}

	/** users/register_buy_template: template_type is 0 notice, 1 coupon, 2 board other than type 0, 3 board type 0, 4 pole. */
	private static Object buy(String aFacebookId, Form aForm) {
		String aType = required(aForm, "template_type");
		int aCode = "01234".indexOf(aType);
		Kind aKind = aCode < 2 ? SHOP : aCode < 4 ? BOARD : POLE;
		Map<String, Object> aTemplate = template(aKind, aForm.get("template_id"));
		if (!myUsers.containsKey(aFacebookId) || aType.length() != 1 || aCode < 0 || aTemplate == null
				|| aCode < 4 && "0".equals(aTemplate.get("type")) != (aCode == 0 || aCode == 3)) {
			throw new IllegalArgumentException("unknown user or template");
		}
		myPurchases.add(aFacebookId + "/" + aKind.myCode + "/" + aTemplate.get("id"));
		return Map.of("result", true);
	}

	private static Object templates(Kind aKind, String aFacebookId, String aType) {
		List<Object> aList = new ArrayList<Object>();
		for (Map<String, Object> aTemplate : myTemplates.get(aKind)) {
			if (aType == null || aType.equals(aTemplate.get("type"))) {
				Map<String, Object> aCopy = new LinkedHashMap<String, Object>(aTemplate);
				aCopy.put("purchased", myPurchases.contains(aFacebookId + "/" + aKind.myCode + "/" + aTemplate.get("id")));
				aList.add(Map.of(aKind.myTemplateKey, aCopy));
			}
		}
		return aList;
	}

	/** content/get_list: the current state of the scrapbook's posts, leaving out those that are gone. */
	private static Object content(Form aForm) {
		Map<String, List<Object>> aResult = new LinkedHashMap<String, List<Object>>();
		for (Kind aKind : KINDS) {
			aResult.put(aKind.myContentKey, new ArrayList<Object>());
		}
		for (Object aItem : (List<?>) MBPJson.parse(required(aForm, "data"))) {
			Map<?, ?> aSaved = (Map<?, ?>) aItem;
			Post aPost = myPosts.get(String.valueOf(aSaved.get("id")));
			if (aPost != null && aPost.myKind.myCode.equals(String.valueOf(aSaved.get("type")))) {
				aResult.get(aPost.myKind.myContentKey).add(pair(aPost));
			}
		}
		return aResult;
	}

	private static Map<String, Object> pair(Post aPost) {
		Map<String, Object> aPair = new LinkedHashMap<String, Object>();
		aPair.put(aPost.myKind.myPostKey, aPost.myFields);
		aPair.put(aPost.myKind.myTemplateKey, template(aPost.myKind, (String) aPost.myFields.get(aPost.myKind.myTemplateIdKey)));
		return aPair;
	}

	private static Map<String, Object> template(Kind aKind, String aId) {
		for (Map<String, Object> aTemplate : myTemplates.get(aKind)) {
			if (aTemplate.get("id").equals(aId)) {
				return aTemplate;
			}
		}
		return null;
	}

	private static byte[] media(String aName) throws IOException {
		if (myMedia.containsKey(aName)) {
			return myMedia.get(aName);
		}
		Path aFile = myDataDir.resolve("media").resolve(aName);
		if (aName.isEmpty() || aName.contains("/") || aName.contains("..") || !Files.isRegularFile(aFile)) {
			throw new NoSuchElementException();
		}
		return Files.readAllBytes(aFile);
	}

	/** Reads a form body, url-encoded or multipart; a multipart body may end without its closing boundary. */
	private static Form form(HttpExchange aExchange) throws IOException {
		byte[] aBody = aExchange.getRequestBody().readAllBytes();
		Form aForm = new Form();
		Matcher aMatcher = Pattern.compile("(?i)multipart/form-data.*boundary=\"?([^\";]+)")
				.matcher(String.valueOf(aExchange.getRequestHeaders().getFirst("Content-Type")));
		if (aMatcher.find()) {
			multipart(aBody, ("\r\n--" + aMatcher.group(1)).getBytes(StandardCharsets.ISO_8859_1), aForm);
		} else {
			for (String aPair : new String(aBody, StandardCharsets.UTF_8).split("&")) {
				int aEquals = aPair.indexOf('=');
				if (!aPair.isEmpty()) {
					aForm.put(decode(aEquals < 0 ? aPair : aPair.substring(0, aEquals)),
							aEquals < 0 ? "" : decode(aPair.substring(aEquals + 1)));
				}
			}
		}
		return aForm;
	}

	private static void multipart(byte[] aBody, byte[] aDelimiter, Form aForm) {
		// aDelimiter is CRLF + "--" + boundary; the first boundary may open the body without the CRLF.
		int aPos = indexOf(aBody, Arrays.copyOfRange(aDelimiter, 2, aDelimiter.length), 0);
		if (aPos < 0) {
			throw new IllegalArgumentException("no boundary");
		}
		aPos += aDelimiter.length - 2;
		while (!startsWith(aBody, aPos, "--")) {
			int aNext = indexOf(aBody, aDelimiter, aPos);
			int aEnd = aNext < 0 ? aBody.length : aNext;
			int aHead = indexOf(aBody, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), aPos);
			if (aHead < 0 || aHead > aEnd) {
				throw new IllegalArgumentException("bad part");
			}
			String aHeaders = new String(aBody, aPos, aHead - aPos, StandardCharsets.UTF_8);
			if (aNext < 0 && startsWith(aBody, aEnd - 2, "\r\n") && aEnd - 2 >= aHead + 4) {
				aEnd -= 2;
			}
			byte[] aContent = Arrays.copyOfRange(aBody, aHead + 4, aEnd);
			String aName = attribute(aHeaders, "name"), aFileName = attribute(aHeaders, "filename");
			if (aName == null) {
				throw new IllegalArgumentException("part without name");
			} else if (aFileName == null) {
				aForm.put(aName, new String(aContent, StandardCharsets.UTF_8));
			} else if (aContent.length > 0) {
				aForm.myImage = aContent;
				aForm.myImageName = aFileName;
			}
			if (aNext < 0) {
				break;
			}
			aPos = aNext + aDelimiter.length;
		}
	}

	private static String attribute(String aHeaders, String aName) {
		Matcher aMatcher = Pattern.compile("[;\\s]" + aName + "=\"([^\"]*)\"").matcher(aHeaders);
		return aMatcher.find() ? aMatcher.group(1) : null;
	}

	private static int indexOf(byte[] aBody, byte[] aPattern, int aFrom) {
		for (int i = Math.max(aFrom, 0); i <= aBody.length - aPattern.length; i++) {
			if (startsWith(aBody, i, aPattern)) {
				return i;
			}
		}
		return -1;
	}

	private static boolean startsWith(byte[] aBody, int aPos, String aText) {
		return startsWith(aBody, aPos, aText.getBytes(StandardCharsets.ISO_8859_1));
	}

	private static boolean startsWith(byte[] aBody, int aPos, byte[] aPattern) {
		if (aPos < 0 || aPos + aPattern.length > aBody.length) {
			return false;
		}
		for (int i = 0; i < aPattern.length; i++) {
			if (aBody[aPos + i] != aPattern[i]) {
				return false;
			}
		}
		return true;
	}

	private static String decode(String aText) {
		return URLDecoder.decode(aText, StandardCharsets.UTF_8);
	}

	private static String required(Form aForm, String aKey) {
		String aValue = aForm.get(aKey);
		if (aValue == null || aValue.isEmpty()) {
			throw new IllegalArgumentException("missing " + aKey);
		}
		return aValue;
	}

	private static double number(String aText) {
		if (aText == null) {
			throw new IllegalArgumentException("missing number");
		}
		return Double.parseDouble(aText.trim());
	}
}
