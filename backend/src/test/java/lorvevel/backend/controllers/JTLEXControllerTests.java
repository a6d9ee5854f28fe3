/*
 * Exercises the backend's TimeML endpoints end to end through MockMvc on the full Spring Boot
 * context. One small TimeML document is sent three ways: as escaped JSON, as plain text and as a
 * multipart file. Each JSON answer is then checked for consistency, partitions, link ids or event
 * counts. Text that is not TimeML must give a fixed format message. The GET form must contain a
 * file input, and a file posted to the root must redirect back to the form.
 */
package lorvevel.backend.controllers;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class JTLEXControllerTests {

	/**
	 * Two events, two instances and one BEFORE link keep the expected answers small: two events in
	 * the upload test, and one link that the answer reports as lid1 rather than by its attribute
	 * value l1.
	 */
	static final String TIMEML = """
			<?xml version="1.0" ?>
			<TimeML>
			<TEXT>
			He <EVENT eid="e1" class="OCCURRENCE">ate</EVENT> and <EVENT eid="e2" class="OCCURRENCE">slept</EVENT>.
			</TEXT>
			<MAKEINSTANCE eventID="e1" eiid="ei1" tense="PAST" aspect="NONE" polarity="POS" pos="VERB" />
			<MAKEINSTANCE eventID="e2" eiid="ei2" tense="PAST" aspect="NONE" polarity="POS" pos="VERB" />
			<TLINK lid="l1" relType="BEFORE" eventInstanceID="ei1" relatedToEventInstance="ei2" />
			</TimeML>
			""";

	@Autowired
	private MockMvc mockMvc;

	@Test
	void jsonTextIsAnalysed() throws Exception {
		// Quotes become backslash-quote and line breaks become backslash-n, so the whole
		// multi-line document fits in one JSON string value; without either replacement the body
		// is not valid JSON.
		String body = "{\"data\":\"" + TIMEML.replace("\"", "\\\"").replace("\n", "\\n") + "\"}";
		mockMvc.perform(post("/parseTimeMLText").contentType(MediaType.APPLICATION_JSON).content(body))
				.andExpect(status().isOk())
				.andExpect(jsonPath("$.isConsistent").value(true))
				.andExpect(jsonPath("$.partitions[0].timeline").isArray());
	}

	@Test
	void jsonTextThatIsNotTimeMLGetsTheFormatMessage() throws Exception {
		// A plain word and an empty string must both get the same message, and only the body text
		// is checked, not the status.
		for (String body : new String[] { "{\"data\": \"hello\"}", "{\"data\":\"\"}" }) {
			mockMvc.perform(post("/parseTimeMLText").contentType(MediaType.APPLICATION_JSON).content(body))
					.andExpect(content().string("The uploaded text is not in the correct TimeML format. Please try again"));
		}
	}

	@Test
	void plainTextIsAnalysed() throws Exception {
		// The document goes in as the raw request body, with no JSON wrapper to unwrap.
		mockMvc.perform(post("/parseTimeMLText").contentType(MediaType.TEXT_PLAIN).content(TIMEML))
				.andExpect(status().isOk())
				.andExpect(jsonPath("$.links[0].id").value("lid1"));
	}

	@Test
	void uploadedFileIsAnalysed() throws Exception {
		// The multipart part is named file, the same field name the upload form is checked for
		// below.
		mockMvc.perform(multipart("/uploadTimeMLFile").file(new MockMultipartFile("file", "chain.tml", "text/xml", TIMEML.getBytes())))
				.andExpect(status().isOk())
				.andExpect(jsonPath("$.events.length()").value(2));
	}

	@Test
	void uploadFormIsShown() throws Exception {
		mockMvc.perform(get("/uploadTimeMLFile"))
				.andExpect(view().name("uploadForm"))
				.andExpect(content().string(Matchers.containsString("name=\"file\"")));
	}

	@Test
	void formUploadRedirectsBackToTheForm() throws Exception {
		// The same part posted to the root path ends in a redirect to the form instead of a JSON
		// body.
		mockMvc.perform(multipart("/").file(new MockMultipartFile("file", "chain.tml", "text/xml", TIMEML.getBytes())))
				.andExpect(redirectedUrl("/uploadTimeMLFile"));
	}
}
