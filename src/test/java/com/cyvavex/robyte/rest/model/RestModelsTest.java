package com.cyvavex.robyte.rest.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class RestModelsTest {

    private final Serializer serializer = new Persister();

    @Test
    public void deviceInfoIsRead() throws Exception {
        RokuDeviceInfo info = serializer.read(RokuDeviceInfo.class,
                "<device-info><udn>x</udn><serial-number>YN00AB</serial-number><model-name>Box Ultra</model-name>"
                        + "<model-number>4800X</model-number><friendly-model-name>Box Ultra</friendly-model-name>"
                        + "<software-version>14.1.4</software-version><is-tv>true</is-tv><power-mode>PowerOn</power-mode></device-info>");
        assertEquals("YN00AB", info.getSerialNumber());
        assertEquals("Box Ultra", info.getModelName());
        assertEquals("4800X", info.getModelNumber());
        assertEquals("Box Ultra", info.getFriendlyModelName());
        assertEquals("14.1.4", info.getSoftwareVersion());
        assertTrue(info.isTV());
        assertEquals("PowerOn", info.getPowerMode());
    }

    @Test
    public void appsAreReadWithTheirAttributesAndNames() throws Exception {
        RokuApps apps = serializer.read(RokuApps.class,
                "<apps><app id=\"12\" type=\"appl\" version=\"4.1.1\">Movies &amp; More</app>"
                        + "<app id=\"tvinput.dtv\" type=\"tvin\" version=\"1.0.0\">Antenna TV</app></apps>");
        assertEquals(2, apps.getApps().size());
        RokuApp first = apps.getApps().get(0);
        assertEquals("12", first.getId());
        assertEquals("appl", first.getType());
        assertEquals("4.1.1", first.getVersion());
        assertEquals("Movies & More", first.getName());
        assertEquals("tvinput.dtv", apps.getApps().get(1).getId());
    }

    @Test
    public void rootDocumentGivesTheIconUrl() throws Exception {
        RokuInfo info = serializer.read(RokuInfo.class,
                "<root xmlns=\"urn:schemas-upnp-org:device-1-0\"><specVersion><major>1</major></specVersion>"
                        + "<device><friendlyName>Box</friendlyName><iconList><icon><mimetype>image/png</mimetype>"
                        + "<url>device-image.png</url></icon></iconList></device></root>");
        assertEquals("device-image.png", info.getDevice().getIconList().getIcons().get(0).getUrl());
    }

    @Test
    public void tvChannelsAndTheActiveChannelAreRead() throws Exception {
        TVChannels channels = serializer.read(TVChannels.class,
                "<tv-channels><channel><number>2.1</number><name>KTV</name><type>air-digital</type>"
                        + "<user-hidden>false</user-hidden></channel><channel><number>4.1</number>"
                        + "<type>air-digital</type><user-hidden>true</user-hidden></channel></tv-channels>");
        assertEquals(2, channels.getChannels().size());
        assertEquals("2.1", channels.getChannels().get(0).getNumber());
        assertEquals("KTV", channels.getChannels().get(0).getName());
        assertFalse(channels.getChannels().get(0).getHidden());
        assertTrue(channels.getChannels().get(1).getHidden());

        ActiveTvChannel active = serializer.read(ActiveTvChannel.class,
                "<tv-channel><channel><number>4.1</number><name>News</name><type>air-digital</type>"
                        + "<user-hidden>false</user-hidden><signal-strength>-50</signal-strength></channel></tv-channel>");
        assertEquals("4.1", active.getChannel().getNumber());
        assertEquals("-50", active.getChannel().getSignalStrength());
    }

    @Test
    public void emptyTvChannelListReadsAsNoChannels() throws Exception {
        TVChannels channels = serializer.read(TVChannels.class, "<tv-channels/>");
        assertTrue(channels.getChannels() == null || channels.getChannels().isEmpty());
    }
}
