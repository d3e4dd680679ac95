/*
 * Calls the app's web-service client directly, with no screens. It registers a user, saves a
 * community post, finds it by place and sees it among the user's posts, then deletes it and sees
 * it gone from both.
 */
package com.sydebex.mybillposters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sydebex.mybillposters.models.MBPReturnValues;
import com.sydebex.mybillposters.models.MBPScrapBookReturnValues;
import com.sydebex.mybillposters.models.MBPUserObject;
import com.sydebex.mybillposters.utils.MBPSharedPreference;
import com.sydebex.mybillposters.utils.MBPWebServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The web service as the app's own calls reach it: a post saved for a user is found near its place and removed. */
@RunWith(MBPTestRunner.class)
public class MBPWebServicesTest {

	@Test
	public void savedPostIsListedNearbyAndForItsUserUntilDeleted() {
		Application aApp = RuntimeEnvironment.getApplication();
		MBPWebServices aServices = new MBPWebServices(aApp);
		MBPUserObject aUser = new MBPUserObject();
		aUser.setMyFacebookId("5201");
		aUser.setMyName("User 5201");
		aUser.setMyEmail("5201@mail.example");
		assertEquals(MBPUserObject.USER_REGISTRATION_OK, aServices.authorizeUser(aUser));
		// saveCommunityPost takes no user, so the id is put in shared preferences first;
		// getMyPosts for this id later finds the post.
		new MBPSharedPreference(aApp).putFacebookId("5201");

		assertEquals("0", aServices.saveCommunityPost("7", "Lost cat", "3", "Grey, answers to Mia", "61.5", "23.7",
				"1 week (free)", "500"));

		// A fix at 61.502 is 0.002° of latitude, about 220 m, from the post and lists it; 61.6 is
		// 0.1°, about 11 km, away and must find nothing.
		List<MBPReturnValues.MBPCommunityPostModel> aNearby = aServices.getCommunityPostList("61.502", "23.7")
				.getMyCommunityPostModels();
		assertEquals(1, aNearby.size());
		assertEquals("Lost cat", aNearby.get(0).getMyCBTitle());
		String aId = aNearby.get(0).getMyCBId();
		assertTrue(aServices.getCommunityPostList("61.6", "23.7").getMyCommunityPostModels().isEmpty());

		ArrayList<MBPScrapBookReturnValues> aMine = aServices.getMyPosts("5201");
		assertEquals(1, aMine.size());
		assertEquals(aId, aMine.get(0).getMyCBPostId());

		// Type 1 is used here for a community post, where the telegraph tests use 2; the delete
		// must take the post off both lists.
		assertTrue(aServices.deleteMyPost("5201", "1", aId));
		assertTrue(aServices.getMyPosts("5201").isEmpty());
		assertTrue(aServices.getCommunityPostList("61.5", "23.7").getMyCommunityPostModels().isEmpty());
	}
}
