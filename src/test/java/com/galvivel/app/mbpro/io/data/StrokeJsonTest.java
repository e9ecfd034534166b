/*
 * Round-trips a Stroke and a Group through their JSON converters and checks that each written
 * field comes back, then feeds in a stroke written the older converter's way to check how the
 * reader handles the nodeUuid owner, the "0" parent and a missing updateTime.
 */
package com.galvivel.app.mbpro.io.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.Stroke;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StrokeJsonTest {
	@Test
	public void strokeAndGroupComeBackWhole() throws Exception {
		// The uuid comes from getInstance, so the copy is compared against s.getUuid() rather than
		// against a literal.
		final Stroke s = Stroke.getInstance("node-1", 0xFF112233, 4.5f,
				new ArrayList<PointF>(Arrays.asList(new PointF(1, 2), new PointF(3.5f, 4))));
		s.setInGroup(true);
		s.setParentGroupUuid("group-1");
		s.setUpdateTime(1234L);
		s.setRemoved(true);
		s.setDoubleRemoved(true);
		final Stroke s2 = StrokeJson.loadFromJson(StrokeJson.toJson(s));
		assertEquals(s.getUuid(), s2.getUuid());
		assertEquals("node-1", s2.getXxxUuid());
		assertTrue(s2.isInGroup());
		assertEquals("group-1", s2.getParentGroupUuid());
		assertEquals(4.5f, s2.getWidth(), 0f);
		assertEquals(0xFF112233, s2.getColor());
		assertEquals(2, s2.getPointList().size());
		assertEquals(3.5f, s2.getPointList().get(1).x, 0f);
		assertEquals(4f, s2.getPointList().get(1).y, 0f);
		assertEquals(1234L, s2.getUpdateTime());
		assertTrue(s2.isRemoved());
		assertTrue(s2.isDoubleRemoved());

		// The parent group is passed as null here.
		final Group g = Group.getInstance("group-2", "node-1", false, 7, null, 10f, 20f, 30f, 40f, 99L, true, false);
		final Group g2 = GroupJson.loadFromJson(GroupJson.toJson(g));
		assertEquals("group-2", g2.getUuid());
		assertEquals("node-1", g2.getXxxUuid());
		assertEquals(7, g2.getPriority());
		// The null parent is expected to come back as "" rather than null.
		assertEquals("", g2.getParentGroupUuid());
		assertEquals(10f, g2.getX(), 0f);
		assertEquals(20f, g2.getY(), 0f);
		assertEquals(30f, g2.getWidth(), 0f);
		assertEquals(40f, g2.getHeight(), 0f);
		assertEquals(99L, g2.getUpdateTime());
		assertTrue(g2.isRemoved());
		assertFalse(g2.isDoubleRemoved());
	}

	@Test
	public void readsTheOlderConvertersStroke() throws Exception {
		// No xxxUuid and no updateTime key are present, as in the older converter's output.
		final Stroke s = StrokeJson.loadFromJson("{\"uuid\":\"u\",\"nodeUuid\":\"n\",\"inGroup\":false,"
				+ "\"parentGroupUuid\":\"0\",\"strokeWidth\":2.0,\"color\":-1,\"removed\":0,"
				+ "\"ptList\":[{\"x\":1.0,\"y\":2.0}]}");
		// With xxxUuid absent, the reader takes nodeUuid as the owner.
		assertEquals("n", s.getXxxUuid());
		assertEquals("", s.getParentGroupUuid());
		// "removed":0 must read as false, since the reader treats only nonzero values as removed.
		assertFalse(s.isRemoved());
		assertEquals(1, s.getPointList().size());
		// Only positivity can be checked, because the time is stamped when the stroke is loaded.
		assertTrue(s.getUpdateTime() > 0);
	}
}
