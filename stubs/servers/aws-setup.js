// Creates what the app expects on the local DynamoDB (dynalite) and S3 (s3rver): the tables
// all-images (hash image_name S) and Users (hash user_name S), and the image bucket. Idempotent:
// what exists already is left as it is.
const http = require('http');
const setting = require('./aws-settings');

function request(endpoint, method, path, headers, body) {
  return new Promise((resolve, reject) => {
    const req = http.request(new URL(path, endpoint), { method, headers }, res => {
      let data = '';
      res.on('data', c => (data += c));
      res.on('end', () => resolve({ status: res.statusCode, body: data }));
    });
    req.on('error', reject);
    req.end(body);
  });
}

function dynamo(target, params) {
  const date = new Date().toISOString().replace(/[-:]|\.\d+/g, '');
  return request(setting('aws_dynamodb_endpoint'), 'POST', '/', {
    'Content-Type': 'application/x-amz-json-1.0',
    'X-Amz-Target': `DynamoDB_20120810.${target}`,
    'X-Amz-Date': date,
    // dynalite checks only the form of the signature
    Authorization: `AWS4-HMAC-SHA256 Credential=${setting('aws_access_key')}/${date.slice(0, 8)}/` +
      `${setting('aws_region')}/dynamodb/aws4_request, SignedHeaders=host;x-amz-date, Signature=0`,
  }, JSON.stringify(params)).then(res => ({ status: res.status, body: JSON.parse(res.body) }));
}

async function table(name, key) {
  const created = await dynamo('CreateTable', {
    TableName: name,
    AttributeDefinitions: [{ AttributeName: key, AttributeType: 'S' }],
    KeySchema: [{ AttributeName: key, KeyType: 'HASH' }],
    ProvisionedThroughput: { ReadCapacityUnits: 5, WriteCapacityUnits: 5 },
  });
  if (created.status !== 200 && !/ResourceInUseException/.test(created.body.__type)) {
    throw new Error(`CreateTable ${name}: ${JSON.stringify(created.body)}`);
  }
  for (let i = 0; i < 100; i++) {
    const described = await dynamo('DescribeTable', { TableName: name });
    if (described.status === 200 && described.body.Table.TableStatus === 'ACTIVE') return;
    await new Promise(r => setTimeout(r, 100));
  }
  throw new Error(`table ${name} did not become active`);
}

async function main() {
  await table('all-images', 'image_name');
  await table('Users', 'user_name');
  const bucket = await request(setting('aws_s3_endpoint'), 'PUT', `/${setting('image_bucket')}`, {});
  if (bucket.status !== 200 && !/BucketAlreadyOwnedByYou|BucketAlreadyExists/.test(bucket.body)) {
    throw new Error(`bucket ${setting('image_bucket')}: ${bucket.status} ${bucket.body}`);
  }
}

main().then(() => console.log('tables and bucket ready'), e => { console.error(e.message); process.exit(1); });
