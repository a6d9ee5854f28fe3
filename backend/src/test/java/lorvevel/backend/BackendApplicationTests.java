/*
 * Passes when the Spring Boot application context starts without error.
 */
package lorvevel.backend;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class BackendApplicationTests {

	@Test
	void contextLoads() {}

}
